package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an observer method taking one KvoEventIntent: it is called when the field of the given
 * name changes on a bound source of the given class (see KvoBinder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KvoMethodAnnotation {
    /**
     * Has to equal a KvoFieldAnnotation name of the source; otherwise addBinding throws
     * IllegalArgumentException.
     */
    String name();

    Class<?> sourceClass();
}
