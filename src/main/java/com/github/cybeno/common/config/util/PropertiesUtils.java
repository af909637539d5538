/*
 * Loads key/value pairs from a file on disk into a caller-supplied Properties object, given either
 * a path string or a File. The File variant resolves to its path and opens the stream the same
 * way. The stream is closed after loading, and any IOException is rethrown unchecked with the file
 * named in the message.
 */
package com.github.cybeno.common.config.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

public class PropertiesUtils {

    private PropertiesUtils() {
    }

    /**
     * Properties.load merges rather than replaces, so keys already present but absent from the
     * file are kept; a missing or unreadable file becomes a RuntimeException.
     */
    public static void reloadProps(final Properties properties, final String fileName) {
        try (InputStream inputStream = getInputStream(fileName)) {
            properties.load(inputStream);
        } catch (final IOException e) {
            throw new RuntimeException("Error occurred during retrieving new props from the given file name: " + fileName, e);
        }
    }

    public static void reloadProps(final Properties properties, final File file) {
        try (InputStream inputStream = getInputStream(file)) {
            properties.load(inputStream);
        } catch (final IOException e) {
            throw new RuntimeException("Error occurred during retrieving new props from the given file: " + file.getPath(), e);
        }
    }

    private static InputStream getInputStream(final String fileName) throws IOException {
        // A relative name resolves against the process's working directory.
        return Files.newInputStream(Paths.get(fileName), StandardOpenOption.READ);
    }

    private static InputStream getInputStream(final File file) throws IOException {
        return getInputStream(file.getPath());
    }
}
