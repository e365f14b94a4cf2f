/*
 * Kept at run time so it can be read by reflection, and allowed only on classes and fields. Both
 * members default to 0, so an annotation that sets neither carries id 0.
 */
package com.tortatix.dota2app.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field (or, on a class, its layout) for ViewInjector. The id is given either as
 * value or as id; ViewInjector reads value first and falls back to id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ViewId {
    int value() default 0;

    int id() default 0;
}
