package com.github.cybeno.common.config.reloadable;

import com.github.cybeno.common.config.property.transformer.PropertyTransformer;

/**
 * This interface represents the reloadable configuration
 */
public interface ReloadableConfiguration extends ConfigListener {

    /**
     * Used to get property from configuration source and transform it the for future usage
     * @param propertyName the property name to get from config source
     * @param defaultValue the value to transform when no property name is given or the property has no value
     * @param transformer the specific implementation of {@link PropertyTransformer} which tells how to convert property to the appropriate type
     * @return the desired property of type T (which is T has been resolved automatically, due to returned value was assigned to the appropriate class fields)
     */
    <T> T getProperty(String propertyName, String defaultValue, PropertyTransformer<T> transformer);
}
