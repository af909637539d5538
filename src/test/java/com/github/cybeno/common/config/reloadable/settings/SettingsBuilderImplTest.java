/*
 * Checks SettingsBuilderImpl: a complete builder passes through the directory, extensions and
 * recursive flag, and each missing or wrong input makes build throw IllegalArgumentException with
 * its own exact message.
 */
package com.github.cybeno.common.config.reloadable.settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsBuilderImplTest {

    @TempDir
    Path dir;

    @Test
    void buildGivesWhatWasSet() {
        // The directory is given here as a String path, yet it is read back as the equal File.
        Settings settings = new SettingsBuilderImpl()
                .setWatchingDirectory(dir.toString())
                .setFilesExtensions("properties", "conf")
                .watchRecursive(true)
                .build();

        assertEquals(dir.toFile(), settings.getWatchingDirectory());
        // Extensions come back in the order they were given.
        assertArrayEquals(new String[]{"properties", "conf"}, settings.getFileExtension());
        assertTrue(settings.isRecursive());
    }

    @Test
    void buildRejectsMissingDirectoryFileAndExtensions() throws IOException {
        File missing = dir.resolve("missing").toFile();
        File file = Files.createFile(dir.resolve("app.properties")).toFile();

        assertRejected("Watching directory is not specified. Please specify it in order to work with reloadable configuration!",
                new SettingsBuilderImpl().setFilesExtensions("properties"));
        // The message embeds the path of the absent directory.
        assertRejected("Watching directory " + missing.getPath() + " is not exist. You should specify it in order to work with reloadable configuration!",
                new SettingsBuilderImpl().setWatchingDirectory(missing).setFilesExtensions("properties"));
        // An existing plain file is rejected as a directory, with its path in the message.
        assertRejected("Provided directory " + file.getPath() + " is not an directory but file!",
                new SettingsBuilderImpl().setWatchingDirectory(file).setFilesExtensions("properties"));
        // A valid directory alone is not enough; build still needs at least the extensions.
        assertRejected("Provided extensions is not specified. Please configure it in order to work with reloadable configuration!",
                new SettingsBuilderImpl().setWatchingDirectory(dir.toFile()));
    }

    private static void assertRejected(String message, SettingsBuilder builder) {
        // Builds and requires the exception's message to match exactly, so any change to the
        // wording breaks these tests.
        assertEquals(message, assertThrows(IllegalArgumentException.class, builder::build).getMessage());
    }
}
