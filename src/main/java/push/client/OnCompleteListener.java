/*
 * Listener that Task calls once it has a result or exception, either from its queue or at once if
 * already done.
 */
package push.client;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
