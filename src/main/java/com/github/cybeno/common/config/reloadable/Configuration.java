package com.github.cybeno.common.config.reloadable;

import com.github.cybeno.common.config.property.transformer.PropertyTransformer;
import com.github.cybeno.common.config.property.transformer.PropertyTransformerCacheWrapper;
import com.github.cybeno.common.config.util.PropertiesUtils;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link ReloadableConfiguration} contains conversion flow and properties map
 */
@Component
public class Configuration implements ReloadableConfiguration {

    private final static Logger logger = LoggerFactory.getLogger(Configuration.class);

    @Autowired
    private PropertyTransformerCacheWrapper propertyTransformerCacheWrapper;
    /**
     * Shared by every lookup and changed in place by both reload methods.
     */
    private Properties props = new Properties();

    @Override
    @CacheEvict(value = "props", allEntries = true)
    public void reload(String changedFile) {
        // Reloading is delegated to PropertiesUtils, which updates the shared props instance.
        PropertiesUtils.reloadProps(props, changedFile);
    }

    @Override
    @CacheEvict(value = "props", allEntries = true)
    public void reload(Collection<File> changedFiles) {
        changedFiles.forEach(file -> PropertiesUtils.reloadProps(props, file));
    }

    @Override
    @Cacheable("props")
    public <T> T getProperty(String propertyName,
                             String defaultValue,
                             PropertyTransformer<T> transformer) {
        // in case if property name is empty and the value of the property given directly
        // just make justice and transform this value without block of transform logic
        if (StringUtils.isEmpty(propertyName)) {
            return propertyTransformerCacheWrapper.transform(transformer, defaultValue);
        }

        // otherwise reads raw value from appropriate configuration (it may be updated during the run time),
        // falling back to the default value when the property has none
        String propertyValue = getRawProperty(propertyName);
        if (StringUtils.isEmpty(propertyValue) && StringUtils.isNotEmpty(defaultValue)) {
            propertyValue = defaultValue;
        }

        // and return the desired value transformed to its type (getClass)
        return propertyTransformerCacheWrapper.transform(transformer, propertyValue);
    }

    /**
     * Returns null for an unknown name; the error is only logged and the lookup still continues.
     */
    private String getRawProperty(String propertyName) {
        String propertyValue = props.getProperty(propertyName);

        if (StringUtils.isEmpty(propertyValue)) {
            logger.error("The given property '{}' has no value!", propertyName);
        }

        return propertyValue;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // One "name : value" line per property, in the iteration order of stringPropertyNames,
        // which is unspecified.
        props.stringPropertyNames().forEach(prop -> builder.
                append(prop).
                append(" : ").
                append(props.getProperty(prop)).
                append("\n"));

        return builder.toString();
    }
}
