/*
 * Callback that receives a finished Task; same shape as OnCompleteListener.
 */
package push.client;

public interface MessageListener<TResult> {
    void onComplete(Task<TResult> task);
}
