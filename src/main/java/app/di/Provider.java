/*
 * Generic interface with one method, get, returning a T, so a lambda can implement it.
 */
package app.di;

public interface Provider<T> {

    T get();
}
