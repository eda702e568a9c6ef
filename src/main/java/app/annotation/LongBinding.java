/*
 * Runtime-retained method annotation holding one long value, meta-annotated with app.di.Metadata
 * like the other binding annotations here.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@app.di.Metadata
public @interface LongBinding {
    long value();
}
