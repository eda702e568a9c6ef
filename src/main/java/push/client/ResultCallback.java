/*
 * Outcome receiver for API calls: either an error code with a message, or the value.
 */
package push.client;

public interface ResultCallback<T> {
    void onFailure(int code, String msg);

    void onSuccess(T value);
}
