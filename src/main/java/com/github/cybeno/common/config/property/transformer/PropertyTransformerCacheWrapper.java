package com.github.cybeno.common.config.property.transformer;

/**
 * The main purpose of {@link PropertyTransformerCacheWrapper} is to use annotation @Cacheable on the cacheable methods
 * through a separate bean.
 */
public interface PropertyTransformerCacheWrapper {

    <T> T transform(PropertyTransformer<T> transformer, String propertyValue);
}
