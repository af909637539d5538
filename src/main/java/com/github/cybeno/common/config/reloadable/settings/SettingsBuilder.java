package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;

/**
 * Collects watch settings step by step; nothing is checked until build(), which throws
 * IllegalArgumentException for a missing directory or empty extensions.
 */
public interface SettingsBuilder {

    /**
     * Convenient way to set watching directory by providing a string path of it
     * @param watchingDirectory a string represents a path to the watching directory
     * @return itself (to let the client do call chain)
     */
    SettingsBuilder setWatchingDirectory(String watchingDirectory);

    /**
     * Set File object as watching directory
     * @param watchingDirectory the provided watching directory object
     * @return itself (to let the client do call chain)
     */
    SettingsBuilder setWatchingDirectory(File watchingDirectory);

    /**
     * Set watching depth
     * @param recursive indicates is it recursive or not
     * @return itself (to let the client do call chain)
     */
    SettingsBuilder watchRecursive(boolean recursive);

    /**
     * Will watch only provided file extensions
     * @param extensions the extension to watch for changes
     * @return itself (to let the client do call chain)
     */
    SettingsBuilder setFilesExtensions(String... extensions);

    /**
     * Creates final implementation of {@link Settings} to init the config watcher
     * @return the implementation of {@link Settings}
     */
    Settings build();
}
