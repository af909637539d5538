package com.github.cybeno.common.config.property.transformer;

/**
 * Transforms string value (which is typically the source property value) to string
 * because this is the default property type
 */
public class StringPropertyTransformer implements PropertyTransformer<String>{

    @Override
    public String transform(String propertyValue) {
        // Identity conversion; null and empty values pass through unchanged.
        return propertyValue;
    }
}
