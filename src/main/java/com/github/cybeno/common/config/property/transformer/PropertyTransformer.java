package com.github.cybeno.common.config.property.transformer;

/**
 * The functional interface which is describes all property converters
 */
public interface PropertyTransformer<T> {
    /**
     * Receives the raw string, which can be null when the property is absent.
     */
    T transform(String propertyValue);
}
