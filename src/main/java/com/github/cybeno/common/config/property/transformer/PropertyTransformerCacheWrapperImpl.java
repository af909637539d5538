/*
 * Runs a given transformer on a raw string inside a Spring bean, so that the "transform" cache can
 * intercept the call.
 */
package com.github.cybeno.common.config.property.transformer;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class PropertyTransformerCacheWrapperImpl implements PropertyTransformerCacheWrapper {

    /**
     * Both arguments form the cache key, so a repeat call with an equal transformer and string
     * returns the stored result without transforming again.
     */
    @Cacheable("transform")
    @Override
    public <T> T transform(PropertyTransformer<T> transformer, String propertyValue) {
        return transformer.transform(propertyValue);
    }
}
