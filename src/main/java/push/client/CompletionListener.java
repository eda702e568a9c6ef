/*
 * Keeps an executor and a BlockingTask for an OnCompleteListener; onComplete reads only whether
 * the finished task was canceled.
 */
package push.client;

import java.util.concurrent.Executor;

public final class CompletionListener<TResult> implements OnCompleteListener<TResult> {
    public final Object lock = new Object();
    public BlockingTask task;
    public Executor executor;

    public CompletionListener(Executor executor, BlockingTask task) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        task.isCanceled();
    }
}
