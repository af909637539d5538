/*
 * Parses the raw value as a decimal int; null or non-numeric text such as "12a" throws
 * NumberFormatException.
 */
package com.github.cybeno.common.config.property.transformer;

/**
 * Transforms string value to integer
 */
public class IntegerPropertyTransformer implements PropertyTransformer<Integer>{

    @Override
    public Integer transform(String propertyValue) {
        return Integer.valueOf(propertyValue);
    }
}
