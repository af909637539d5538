package com.github.cybeno.common.config.property;

import com.github.cybeno.common.config.property.transformer.PropertyTransformer;
import com.github.cybeno.common.config.property.transformer.StringPropertyTransformer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation Setting is used to mark fields which should be exactly an setting or in other words configuration property,
 * then {@link SettingAnnotationBeanPostProcessor} takes all fields marked by this annotation
 * wraps it in {@link Property} and inject to the field in question.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface Setting {

    /**
     * When empty, defaultValue itself is transformed and no configuration lookup happens; leaving
     * both empty fails at injection time.
     */
    String prop() default "";

    String defaultValue() default "";

    /**
     * The class needs a public no-argument constructor, and one instance is shared by every field
     * using it.
     */
    Class<? extends PropertyTransformer> transformer() default StringPropertyTransformer.class;
}
