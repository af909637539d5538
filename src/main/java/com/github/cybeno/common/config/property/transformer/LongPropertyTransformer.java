/*
 * Parses the raw value as a decimal long; null, blank or non-numeric text throws
 * NumberFormatException.
 */
package com.github.cybeno.common.config.property.transformer;

/**
 * Transforms string value to long
 */
public class LongPropertyTransformer implements PropertyTransformer<Long>{

    @Override
    public Long transform(String propertyValue) {
        return Long.valueOf(propertyValue);
    }
}
