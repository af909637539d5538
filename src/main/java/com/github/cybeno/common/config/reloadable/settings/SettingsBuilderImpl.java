/*
 * Collects watch settings through chainable setters and produces a SettingsImpl only after
 * validation. The setters store values as given and can be called in any order; a repeated call
 * replaces the earlier value. build checks the directory and then the extensions, and throws
 * IllegalArgumentException before any object is made. The recursion flag stays false unless
 * watchRecursive sets it.
 */
package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;

/**
 * This builder class is responsible for building {@link Settings} instance.
 */
public class SettingsBuilderImpl implements SettingsBuilder {

    private final SettingsValidator validator = new SettingsValidatorImpl();
    private File watchingDirectory;
    private boolean watchRecursive;
    private String[] extensions;

    @Override
    public SettingsBuilder setWatchingDirectory(String watchingDirectory) {
        // new File(null) throws NullPointerException, so a null path fails here rather than in
        // build.
        this.watchingDirectory = new File(watchingDirectory);

        return this;
    }

    @Override
    public SettingsBuilder setWatchingDirectory(File watchingDirectory) {
        this.watchingDirectory = watchingDirectory;

        return this;
    }

    @Override
    public SettingsBuilder watchRecursive(boolean recursive) {
        this.watchRecursive = recursive;

        return this;
    }

    @Override
    public SettingsBuilder setFilesExtensions(String... extensions) {
        // The array is kept by reference until build, when SettingsImpl copies it.
        this.extensions = extensions;

        return this;
    }

    @Override
    public Settings build() {
        // The directory is checked first, so when both values are missing the directory error is
        // the one reported.
        validator.validateDirectory(watchingDirectory);
        validator.validateExtensions(extensions);

        return new SettingsImpl(watchingDirectory, extensions, watchRecursive);
    }
}
