/*
 * Read-only view of the watched directory, its extension list and the recursion flag.
 */
package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;

public interface Settings {

    File getWatchingDirectory();

    String[] getFileExtension();

    boolean isRecursive();
}
