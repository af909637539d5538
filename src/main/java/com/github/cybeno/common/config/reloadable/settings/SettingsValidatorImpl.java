/*
 * Rejects unusable watch settings by throwing IllegalArgumentException. A normal return means the
 * value passed, and each check stops at the first failure.
 */
package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

class SettingsValidatorImpl implements SettingsValidator {

    @Override
    public void validateDirectory(File dir) {
        if (Objects.isNull(dir)) {
            throw new IllegalArgumentException("Watching directory is not specified. Please specify it in order to work with reloadable configuration!");
        }

        // The existence check runs first, so a missing path gets the "not exist" message rather
        // than the file message.
        if (!dir.exists()) {
            throw new IllegalArgumentException("Watching directory " + dir.getPath() + " is not exist. You should specify it in order to work with reloadable configuration!");
        }

        // Only regular files are rejected here; any other existing path passes.
        if (dir.isFile()) {
            throw new IllegalArgumentException("Provided directory " + dir.getPath() + " is not an directory but file!");
        }
    }

    @Override
    public void validateExtensions(String[] extensions) {
        // ArrayUtils.isEmpty treats null and a zero-length array alike; a non-empty array passes
        // even when its entries are blank.
        if (ArrayUtils.isEmpty(extensions)) {
            throw new IllegalArgumentException("Provided extensions is not specified. Please configure it in order to work with reloadable configuration!");
        }
    }
}
