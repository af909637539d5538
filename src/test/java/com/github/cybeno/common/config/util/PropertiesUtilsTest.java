/*
 * Checks that PropertiesUtils.reloadProps merges a file into an existing Properties object,
 * through both its String-name and File overloads, and that a missing file fails with a
 * RuntimeException whose message ends with the file's path.
 */
package com.github.cybeno.common.config.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesUtilsTest {

    @TempDir
    Path dir;

    @Test
    void reloadAddsAndOverwritesKeysAndKeepsTheOthers() throws IOException {
        Properties props = new Properties();
        props.setProperty("kept", "old");
        props.setProperty("changed", "old");

        // Files.write returns the path it wrote, so each file is created and passed in one step,
        // first by name as a string and then as a File.
        PropertiesUtils.reloadProps(props, Files.write(dir.resolve("a.properties"), "changed=byName\nadded=yes\n".getBytes()).toString());
        PropertiesUtils.reloadProps(props, Files.write(dir.resolve("b.properties"), "changed=byFile\n".getBytes()).toFile());

        assertEquals("old", props.getProperty("kept"));
        assertEquals("byFile", props.getProperty("changed"));
        assertEquals("yes", props.getProperty("added"));
        // Example: kept from the start, changed overwritten twice with the second file winning,
        // added from the first file, giving three keys.
        assertEquals(3, props.size());
    }

    @Test
    void reloadOfMissingFileNamesIt() {
        File missing = dir.resolve("missing.properties").toFile();

        RuntimeException byName = assertThrows(RuntimeException.class,
                () -> PropertiesUtils.reloadProps(new Properties(), missing.getPath()));
        RuntimeException byFile = assertThrows(RuntimeException.class,
                () -> PropertiesUtils.reloadProps(new Properties(), missing));

        // Both overloads must end their message with the same path, whichever form it was given
        // in.
        assertTrue(byName.getMessage().endsWith(missing.getPath()));
        assertTrue(byFile.getMessage().endsWith(missing.getPath()));
    }
}
