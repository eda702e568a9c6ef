/*
 * Both confirm and cancel receive a value of type T.
 */
package callback;

/**
 * Told whether the user confirmed a value or cancelled.
 */
public interface ValueSelectListener<T> {
    void onConfirm(T value);

    void onCancel(T value);
}
