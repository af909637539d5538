package com.github.cybeno.common.config.reloadable;

import java.io.File;
import java.util.Collection;

/**
 * The interface which declares methods necessary to reload configuration if the appropriate configuration source file is changed.
 */
public interface ConfigListener {

    /**
     * Used to reload configuration source (by path)
     * @param changedFile a configuration source path which is being changing
     */
    void reload(String changedFile);

    /**
     * Used to reload configuration sources (by path)
     * @param changedFiles a group of configuration sources path which is being changing
     */
    void reload(Collection<File> changedFiles);
}
