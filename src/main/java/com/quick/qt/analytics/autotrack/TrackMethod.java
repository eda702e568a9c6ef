/*
 * A marker annotation for methods, kept at runtime so that reflection can find it.
 */
package com.quick.qt.analytics.autotrack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TrackMethod {
}
