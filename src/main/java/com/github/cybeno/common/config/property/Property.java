package com.github.cybeno.common.config.property;

import com.github.cybeno.common.config.property.transformer.PropertyTransformer;
import com.github.cybeno.common.config.reloadable.ReloadableConfiguration;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Property is a DTO class which represents configurable property.
 * It contains property name, default value, configuration source and value transformer.
 * Contains method to extract the appropriate property value from configuration source and transform it to appropriate type.
 */
public class Property<T> {

    private final String propertyName;
    private final String defaultValue;
    private final ReloadableConfiguration configurable;
    private final PropertyTransformer<T> transformer;

    /**
     * All four arguments are checked before any field is assigned, so an instance never holds a
     * null configuration or transformer.
     */
    public Property(String propertyName, String defaultValue, ReloadableConfiguration configurable, PropertyTransformer<T> transformer) {
        validateArgs(propertyName, defaultValue, configurable, transformer);

        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
        this.configurable = configurable;
        this.transformer = transformer;
    }

    private static <T> void validateArgs(String propertyName, String defaultValue, ReloadableConfiguration configurable, PropertyTransformer<T> transformer) {
        // Only the case where both are empty is rejected: a name alone, or a default value alone,
        // is accepted.
        if (StringUtils.isEmpty(propertyName) && StringUtils.isEmpty(defaultValue)) {
            throw new RuntimeException("Property name and default value are empty!!!");
        }

        if (Objects.isNull(configurable)) {
            throw new RuntimeException("Configuration is absent!!!");
        }

        if (Objects.isNull(transformer)) {
            throw new RuntimeException("Transformer is absent!!!");
        }

    }

    /**
     * Nothing is stored here; every call asks the configuration again, so the result follows
     * whatever the configuration currently returns.
     */
    public T value() {
        return configurable.getProperty(propertyName, defaultValue, transformer);
    }
}
