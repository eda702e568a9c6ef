/*
 * Both branches take a value of the same type T, the failure branch included.
 */
package callback;

/**
 * Result of an asynchronous call: onSuccess with the value, or onFailure.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(T result);
}
