/*
 * Declares an annotation that may be placed only on other annotation types, kept at runtime, with
 * one boolean flag unwrapValue defaulting to true.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Metadata {

    boolean unwrapValue() default true;

}
