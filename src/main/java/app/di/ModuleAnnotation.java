/*
 * Declares a runtime-retained type annotation with two class-array attributes, includes and
 * subcomponents, each defaulting to an empty array when omitted.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleAnnotation {
    Class<?>[] includes() default {};

    Class<?>[] subcomponents() default {};
}
