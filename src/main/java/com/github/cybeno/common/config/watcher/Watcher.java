/*
 * Contract for watching configuration: start with settings, stop, and pass one changed file or a
 * batch onward.
 */
package com.github.cybeno.common.config.watcher;

import com.github.cybeno.common.config.reloadable.settings.Settings;

import java.io.File;
import java.util.Collection;

public interface Watcher {

    void watch(final Settings settings);

    void stopWatching();

    void notifyListener(final String changedFile);

    void notifyListener(final Collection<File> changedFiles);

}
