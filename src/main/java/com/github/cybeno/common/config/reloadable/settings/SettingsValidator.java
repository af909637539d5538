/*
 * Contract for the checks that SettingsBuilderImpl.build runs before it creates SettingsImpl.
 */
package com.github.cybeno.common.config.reloadable.settings;

import java.io.File;

interface SettingsValidator {

    void validateDirectory(File dir);

    void validateExtensions(String[] extensions);
}
