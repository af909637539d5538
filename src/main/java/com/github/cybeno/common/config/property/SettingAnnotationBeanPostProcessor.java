package com.github.cybeno.common.config.property;

import com.github.cybeno.common.config.property.transformer.PropertyTransformer;
import com.github.cybeno.common.config.reloadable.ReloadableConfiguration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Custom BeanPostProcessor which is looking for certain annotation and changes the marked fields injecting them the desired magic.
 */
@Component
public class SettingAnnotationBeanPostProcessor implements BeanPostProcessor {

    @Autowired
    private ConfigurableListableBeanFactory factory;

    // The pool of all PropertyTransformers (how to convert string property to necessary type)
    // necessary to improve performance by reusing the particular transformer as shared state or transformer is stateless
    private static final Map<Class<? extends PropertyTransformer>, PropertyTransformer> transformersCache = new HashMap<>();

    /**
     * Runs before the bean's init callbacks, so those callbacks already see the injected Property.
     */
    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        Class<?> beanClass = bean.getClass();
        // Only fields declared by the bean's own runtime class are scanned; inherited fields are
        // left untouched.
        Field[] fields = beanClass.getDeclaredFields();
        for (Field field : fields) {
            Setting setting = field.getAnnotation(Setting.class);

            // will check is the field marked by the 'Setting' annotation, otherwise it will pass this field
            if (Objects.nonNull(setting)) {
                String prop = setting.prop();
                String defaultValue = setting.defaultValue();
                Class<? extends PropertyTransformer> transformerClass = setting.transformer();

                // try to get transformer from the cache or create and put it there
                PropertyTransformer propertyTransformer = transformersCache.getOrDefault(transformerClass, instantiateTransformer(transformerClass));

                // all configuration properties read by this object
                ReloadableConfiguration configurable = factory.getBean(ReloadableConfiguration.class);
                // wraps all the above in object of 'Property' class, which contains enough info to extract necessary value and then transform it
                Property property = new Property<>(prop, defaultValue, configurable, propertyTransformer);

                // Runs setAccessible inside a privileged block so private fields can be written
                // when a security manager is installed.
                AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                    field.setAccessible(true);
                    return null;
                });

                // set field to the 'newly' prepared property (convenient to use class Property in place of any certain type
                ReflectionUtils.setField(field, bean, property);
            }
        }

        // The same bean instance is returned; only its fields were changed.
        return bean;
    }

    /**
     * Create and instantiate PropertyTransformer and put it to the cache
     * @param transformerClass the transformer class to instantiate
     * @return the instantiated transformer
     */
    private static PropertyTransformer instantiateTransformer(Class<? extends PropertyTransformer> transformerClass) {
        try {
            // Requires a public no-argument constructor on the transformer class.
            Constructor<? extends PropertyTransformer> constructor = ClassUtils.getConstructorIfAvailable(transformerClass);
            PropertyTransformer propertyTransformer = constructor.newInstance();
            // The new instance is stored here, so callers do not have to add it to the cache
            // themselves.
            transformersCache.put(transformerClass, propertyTransformer);
            return propertyTransformer;
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException("PropertyTransformer couldn't be instantiated!", e);
        }
    }

    /**
     * Nothing to do after initialization; injection already happened before it.
     */
    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }
}
