/*
 * Callback with a success branch and a failure branch, each taking an untyped payload.
 */
package callback;

/**
 * Result of a point-task submission.
 */
public interface PointCallback {

    void onSuccess(Object data);

    void onFailure(Object data);
}
