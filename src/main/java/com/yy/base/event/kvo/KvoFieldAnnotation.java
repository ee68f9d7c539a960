package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a KvoSource as observable under the given name; KvoSource.setValue(name, v)
 * writes it and tells the bound observers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KvoFieldAnnotation {
    /**
     * Looked up through the class chain from the subclass upward; with a duplicate name, the first
     * one found wins.
     */
    String name();
}
