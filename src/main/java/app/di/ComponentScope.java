/*
 * Declares a runtime-retained annotation marked with javax.inject.Scope so it can act as a scope
 * annotation.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface ComponentScope {

}
