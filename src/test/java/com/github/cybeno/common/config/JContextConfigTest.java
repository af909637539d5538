/*
 * Starts a real Spring context from JContextConfig with a test bean of @Setting fields, points its
 * Watcher at a per-test temporary directory, and checks what reaches the fields. Helpers share the
 * state: start builds the context, write lays out .properties files, watch hands the directory to
 * the Watcher, and awaitValue polls for changes that arrive asynchronously. Tests that read values
 * right after watch, with no wait, expect the initial load to be done by the time watch returns.
 */
package com.github.cybeno.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.cybeno.common.config.property.Property;
import com.github.cybeno.common.config.property.Setting;
import com.github.cybeno.common.config.property.transformer.BooleanPropertyTransformer;
import com.github.cybeno.common.config.property.transformer.IntegerPropertyTransformer;
import com.github.cybeno.common.config.property.transformer.LongPropertyTransformer;
import com.github.cybeno.common.config.property.transformer.StringPropertyTransformer;
import com.github.cybeno.common.config.reloadable.ReloadableConfiguration;
import com.github.cybeno.common.config.reloadable.settings.SettingsBuilderImpl;
import com.github.cybeno.common.config.watcher.Watcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Each test starts a real context from {@link JContextConfig} with a bean of its own and watches a
 * temporary directory of .properties files.
 */
class JContextConfigTest {

    /**
     * JUnit gives each test a fresh empty directory, so no file or value leaks between tests.
     */
    @TempDir
    Path dir;

    static class AppSettings {
        @Setting(prop = "app.name")
        Property<String> name;
        @Setting(prop = "app.port", transformer = IntegerPropertyTransformer.class)
        Property<Integer> port;
        @Setting(prop = "app.timeout", transformer = LongPropertyTransformer.class)
        Property<Long> timeout;
        @Setting(prop = "app.enabled", transformer = BooleanPropertyTransformer.class)
        Property<Boolean> enabled;
        /**
         * Has no prop, so its value can only come from the literal default.
         */
        @Setting(defaultValue = "3", transformer = IntegerPropertyTransformer.class)
        Property<Integer> retries;
        /**
         * No test writes app.missing to any file, so this field always falls back to its default
         * of 5.
         */
        @Setting(prop = "app.missing", defaultValue = "5", transformer = IntegerPropertyTransformer.class)
        Property<Integer> missing;
    }

    /**
     * Names neither a property nor a default, so creating this bean is expected to fail.
     */
    static class RejectedSettings {
        @Setting
        Property<String> nothing;
    }

    @Test
    void settingsAreInjectedAndTypedFromTheWatchedFile() throws IOException {
        write("app.properties", "app.name=demo\napp.port=8080\napp.timeout=30000\napp.enabled=TRUE\n");
        try (AnnotationConfigApplicationContext context = start()) {
            AppSettings settings = context.getBean(AppSettings.class);
            // Watching starts after the bean is fetched, yet the fields are read with no wait, so
            // they must see the loaded file.
            watch(context, false);

            assertEquals("demo", settings.name.value());
            assertEquals(8080, settings.port.value());
            assertEquals(30000L, settings.timeout.value());
            // The file holds "TRUE" in upper case; the boolean transformer treats any case of true
            // as true.
            assertEquals(true, settings.enabled.value());
            assertEquals(5, settings.missing.value());
        }
    }

    @Test
    void literalSettingNeedsNoFile() {
        try (AnnotationConfigApplicationContext context = start()) {
            // No file is written and watch is never called, so only the default can supply 3.
            assertEquals(3, context.getBean(AppSettings.class).retries.value());
        }
    }

    @Test
    void settingWithoutNameAndDefaultStopsTheContextAndLeavesNoCacheManagerBehind() {
        BeanCreationException e = assertThrows(BeanCreationException.class,
                () -> new AnnotationConfigApplicationContext(JContextConfig.class, RejectedSettings.class));
        // The BeanCreationException wraps the real error, so the test compares the message of the
        // innermost cause.
        assertEquals("Property name and default value are empty!!!", e.getMostSpecificCause().getMessage());

        // A normal context must still start after the failed one, showing the failure left nothing
        // that blocks a later start.
        try (AnnotationConfigApplicationContext context = start()) {
            assertEquals(3, context.getBean(AppSettings.class).retries.value());
        }
    }

    @Test
    void initialLoadReadsListedExtensionsAndSubDirectoriesOnlyWhenRecursive() throws IOException {
        write("top.properties", "top=1\n");
        write("other.txt", "other=1\n");
        write("sub/nested.properties", "nested=1\n");

        // Each mode gets its own context, so the recursive run cannot reuse what the flat run
        // loaded.
        for (boolean recursive : new boolean[]{false, true}) {
            try (AnnotationConfigApplicationContext context = start()) {
                watch(context, recursive);
                ReloadableConfiguration configuration = context.getBean(ReloadableConfiguration.class);

                assertEquals("1", configuration.getProperty("top", "", new StringPropertyTransformer()));
                // other.txt is skipped because only the "properties" extension is listed.
                assertNull(configuration.getProperty("other", "", new StringPropertyTransformer()));
                // Example: with recursive false, sub/nested.properties is not read and nested
                // stays null; with true it is read and gives "1".
                assertEquals(recursive ? "1" : null, configuration.getProperty("nested", "", new StringPropertyTransformer()));
            }
        }
    }

    @Test
    void changedFileIsReloadedWhileWatching() throws Exception {
        write("app.properties", "app.name=first\n");
        try (AnnotationConfigApplicationContext context = start()) {
            AppSettings settings = context.getBean(AppSettings.class);
            watch(context, false);
            assertEquals("first", settings.name.value());

            write("app.properties", "app.name=second\n");
            // The watcher reloads on its own thread, so the new value is polled for rather than
            // asserted at once.
            awaitValue("second", settings.name::value);

            write("app.properties", "app.name=third\n");
            // An explicit reload of the file is checked with no wait, so it must update the value
            // before returning.
            context.getBean(ReloadableConfiguration.class).reload(dir.resolve("app.properties").toString());
            assertEquals("third", settings.name.value());
        }
    }

    @Test
    void fileThatFailsToLoadLeavesTheWatchRunning() throws Exception {
        write("app.properties", "app.name=first\n");
        try (AnnotationConfigApplicationContext context = start()) {
            AppSettings settings = context.getBean(AppSettings.class);
            watch(context, false);

            write("app.properties", "app.dir=C:\\users\n");
            // The pause lets the watcher handle the bad file on its own before the next write
            // arrives.
            Thread.sleep(1000);
            write("app.properties", "app.name=second\n");
            awaitValue("second", settings.name::value);
        }
    }

    @Test
    void changesAfterTheOneThatEndsTheLoopAreNotLoaded() throws Exception {
        write("app.properties", "app.name=first\n");
        try (AnnotationConfigApplicationContext context = start()) {
            AppSettings settings = context.getBean(AppSettings.class);
            // stopWatching is called at once, so the next change seen by the watch loop ends it.
            watch(context, false).stopWatching();

            write("app.properties", "app.name=second\n");
            Thread.sleep(1000);
            write("app.properties", "app.name=third\n");
            Thread.sleep(2500);

            // Either "first" or "second" passes; only the write made after the loop ended must not
            // show up.
            assertNotEquals("third", settings.name.value());
        }
    }

    @Test
    void dumpHasOneLinePerLoadedProperty() throws IOException {
        write("app.properties", "app.name=demo\napp.port=8080\n");
        try (AnnotationConfigApplicationContext context = start()) {
            watch(context, false);

            String dump = context.getBean(ReloadableConfiguration.class).toString();

            // Lines are compared as sets because the dump does not promise an order; each line has
            // the form "key : value".
            assertEquals(new HashSet<>(Arrays.asList("app.name : demo", "app.port : 8080")),
                    new HashSet<>(Arrays.asList(dump.split("\n"))));
        }
    }

    @Test
    void contextStartsAgainAfterOneIsClosed() throws IOException {
        write("app.properties", "app.name=demo\n");
        // The first context is closed at once, and the second must still start, load the file and
        // fill its bean.
        start().close();

        try (AnnotationConfigApplicationContext context = start()) {
            watch(context, false);

            assertEquals("demo", context.getBean(AppSettings.class).name.value());
        }
    }

    private static AnnotationConfigApplicationContext start() {
        return new AnnotationConfigApplicationContext(JContextConfig.class, AppSettings.class);
    }

    /**
     * Builds settings for the test directory with only the "properties" extension, and returns the
     * watcher so a test can stop it.
     */
    private Watcher watch(AnnotationConfigApplicationContext context, boolean recursive) {
        Watcher watcher = context.getBean(Watcher.class);
        watcher.watch(new SettingsBuilderImpl()
                .setWatchingDirectory(dir.toFile())
                .setFilesExtensions("properties")
                .watchRecursive(recursive)
                .build());
        return watcher;
    }

    private void write(String name, String content) throws IOException {
        Path file = dir.resolve(name);
        // Creates parent folders for names such as sub/nested.properties; for top-level names the
        // parent is the test directory, which already exists.
        Files.createDirectories(file.getParent());
        // Files.write truncates an existing file, so each call replaces the whole content rather
        // than appending.
        Files.write(file, content.getBytes());
    }

    private static void awaitValue(Object expected, Supplier<?> actual) throws InterruptedException {
        // Waits at most five seconds; example: if the value changes after 120 ms, the loop sleeps
        // three times and then exits.
        long deadline = System.currentTimeMillis() + 5000;
        while (!expected.equals(actual.get()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Asserting again after the loop reports the last value seen if the deadline passed
        // without a match.
        assertEquals(expected, actual.get());
    }
}
