/*
 * Keeps a ReloadableConfiguration in step with files in one directory. watch() stores the
 * settings, first reloads every file with a matching extension as one batch, then registers the
 * directory for modify events. A loop on the single executor thread then reloads each changed file
 * one by one. The running flag and the watchService field are shared between that loop and
 * stopWatching(), which may be called from destroy(), the shutdown hook or a caller.
 */
package com.github.cybeno.common.config.watcher;

import com.github.cybeno.common.config.reloadable.ReloadableConfiguration;
import com.github.cybeno.common.config.reloadable.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class ConfigurationWatcher implements Watcher, DisposableBean {

    private static final Logger logger = LoggerFactory.getLogger(ConfigurationWatcher.class);

    /**
     * One thread, so only a single loop runs at a time; destroy() shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final ReloadableConfiguration configuration;

    private Settings settings;

    private WatchService watchService;

    /**
     * Read by the loop thread and written by the stopping thread, so it is atomic for visibility.
     */
    private AtomicBoolean running = new AtomicBoolean();

    @Autowired
    public ConfigurationWatcher(final ReloadableConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void watch(final Settings settings) {
        this.settings = settings;
        startWatching();
    }

    @Override
    public void stopWatching() {
        logger.debug("Stopping configuration watch process");
        running.set(false);
        // Closing the service wakes the loop blocked in take(), so it ends at once.
        if (Objects.nonNull(watchService)) {
            try {
                watchService.close();
            } catch (final IOException e) {
                logger.error("Watch service could not be closed due to the following error '{}'", e.getMessage());
            }
        }
    }

    /**
     * Stops watching and ends the executor's thread when the context closes.
     */
    @Override
    public void destroy() {
        stopWatching();
        executor.shutdown();
    }

    private void startWatching() {
        logger.debug("Starting configuration watch process");
        // Matching files are loaded here, once, before the watch key exists; listing recurses only
        // if the settings ask for it.
        this.notifyListener(FileUtils.listFiles(
                this.settings.getWatchingDirectory(),
                this.settings.getFileExtension(),
                this.settings.isRecursive()
        ));
        runWatchService(getWatchService(this.settings.getWatchingDirectory()));
    }

    private WatchService getWatchService(final File directory) {
        try {
            final WatchService watchService = FileSystems.getDefault().newWatchService();
            // Only modifications are reported, so creating or deleting a file causes no reload.
            // Only direct entries of this directory produce events.
            directory.toPath().register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);
            // The hook stops watching, which also closes the watch service.
            Runtime.getRuntime().addShutdownHook(new Thread(this::stopWatching));
            return watchService;
        } catch (final IOException e) {
            throw new RuntimeException("Error has occurred during watch service's initialization", e);
        }
    }

    /**
     * The loop runs on the single executor thread. The flag is checked between keys; stopWatching()
     * closes the service, which ends a take() that is waiting.
     */
    private void runWatchService(final WatchService watchService) {
        this.watchService = watchService;
        running.set(true);
        final Future<?> future = executor.submit(() -> {
            //@formatter:off
            while (running.get()) {
                try {
                    final WatchKey key = watchService.take();
                    key
                            .pollEvents()
                            .stream()
                            .map(event -> event.context().toString())
                            .filter(path -> Arrays.asList(this.settings.getFileExtension()).contains(StringUtils.getFilenameExtension(path)))
                            .forEach(path -> {
                                // A file that fails to load must not skip the reset below.
                                try {
                                    // With directory "/etc/conf" and "app.properties", this builds
                                    // "/etc/conf/app.properties".
                                    this.notifyListener(this.settings.getWatchingDirectory().getPath().concat("/").concat(path));
                                } catch (final RuntimeException e) {
                                    logger.error("The changed file '{}' could not be reloaded due to the following error '{}'", path, e.getMessage());
                                }
                            });
                    // Without a reset the key reports no further events; false means the key is no
                    // longer valid.
                    if (!key.reset()) {
                        logger.error("Watching process was stopped due to the following error '{}'", "Could not reset the watch key.");
                        break;
                    }
                } catch (final Exception e) {
                    // A normal stop also ends up here, because take() on a closed service throws
                    // ClosedWatchServiceException.
                    logger.error("Watching process was stopped due to the following error '{}'", e.getMessage());
                    break;
                }
            }
            //@formatter:on
        });
        // The future is only logged; the loop's outcome is never inspected.
        logger.debug("Logging future to make findbug happy - '{}'", future);
    }

    @Override
    public void notifyListener(final String changedFile) {
        // Per-file path from the watch loop.
        this.configuration.reload(changedFile);
    }

    @Override
    public void notifyListener(final Collection<File> changedFiles) {
        // Bulk load used once at startup.
        this.configuration.reload(changedFiles);
    }

}
