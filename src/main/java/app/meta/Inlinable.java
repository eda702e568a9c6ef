/*
 * Runtime annotation for types that nests two runtime method annotations: a memberless marker and
 * an options holder.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inlinable {

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface MethodMarker {
    }

    // With no arguments, inline is false and name is the empty string.
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface MethodOptions {
        boolean inline() default false;

        String name() default "";
    }
}
