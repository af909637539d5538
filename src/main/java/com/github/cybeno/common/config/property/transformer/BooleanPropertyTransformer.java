/*
 * Boolean.valueOf gives true only for "true" in any letter case; any other text, null included,
 * gives false.
 */
package com.github.cybeno.common.config.property.transformer;

/**
 * Transforms string property to boolean
 */
public class BooleanPropertyTransformer implements PropertyTransformer<Boolean>{

    @Override
    public Boolean transform(String propertyValue) {
        return Boolean.valueOf(propertyValue);
    }
}
