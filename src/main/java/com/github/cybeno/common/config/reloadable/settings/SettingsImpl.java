/*
 * Holds one validated watch setup. It copies the extension array when it is built and again on
 * each read, so changes to any caller's array never reach the stored list.
 */
package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;
import java.util.Arrays;

/**
 * Default implementation of the {@link Settings} interface.
 * Package-private class, built only through SettingsBuilderImpl.
 */
class SettingsImpl implements Settings {

    private File watchingDirectory;
    private boolean watchRecursive;
    private String[] extensions;

    SettingsImpl(File watchingDirectory, String[] extensions, boolean watchRecursive) {
        this.watchingDirectory = watchingDirectory;
        this.watchRecursive = watchRecursive;
        // The copy detaches the stored array from the builder's; a null array would throw here,
        // but build's validation rejects it first.
        this.extensions = Arrays.copyOf(extensions, extensions.length);
    }

    @Override
    public File getWatchingDirectory() {
        return watchingDirectory;
    }

    @Override
    public String[] getFileExtension() {
        // Each call returns a fresh copy, so changing the result has no effect on later calls.
        return Arrays.copyOf(extensions, extensions.length);
    }

    @Override
    public boolean isRecursive() {
        return watchRecursive;
    }
}
