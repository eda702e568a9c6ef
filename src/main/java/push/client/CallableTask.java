/*
 * Runs a Callable on whatever thread executes this Runnable and completes the TaskCompletionSource
 * with its return value, or fails it with any Exception it throws; Errors are not caught here.
 */
package push.client;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final TaskCompletionSource listener;
    public final Callable callable;

    public CallableTask(TaskCompletionSource taskSource, Callable callable) {
        this.listener = taskSource;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            this.listener.setResult(this.callable.call());
        } catch (Exception e) {
            this.listener.setException(e);
        }
    }
}
