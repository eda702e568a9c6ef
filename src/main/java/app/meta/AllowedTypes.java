/*
 * Annotation placed on other annotation types, listing permitted classes; the list defaults to
 * empty and is readable at runtime.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowedTypes {
    Class<?>[] allowedTypes() default {};
}
