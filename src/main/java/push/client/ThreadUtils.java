/*
 * Shares lazily built executors: one posting Runnables to the main looper, and a thread pool.
 * runOnMainOrExecutor runs a Runnable inline when already on the main thread and otherwise posts
 * it, so callers cannot assume it has run when the call returns.
 */
package push.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    public static final ThreadUtils INSTANCE = new ThreadUtils();
    public final Object lock = new Object();
    public volatile Executor mainExecutor;
    public volatile ExecutorService threadPool;

    public static class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            // A new Handler is made on each call; all of them post onto the same main looper
            // queue.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static Executor getMainExecutor() {
        // Double-checked creation under lock, relying on mainExecutor being volatile, so only one
        // instance is kept.
        if (INSTANCE.mainExecutor == null) {
            synchronized (INSTANCE.lock) {
                if (INSTANCE.mainExecutor == null) {
                    INSTANCE.mainExecutor = new MainThreadExecutor();
                }
            }
        }
        return INSTANCE.mainExecutor;
    }

    public static void runOnMainOrExecutor(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            getMainExecutor().execute(runnable);
        }
    }

    public static ExecutorService getThreadPool() {
        return INSTANCE.createThreadPool();
    }

    public final ExecutorService createThreadPool() {
        // With an unbounded LinkedBlockingQueue this pool grows past its one core thread only when
        // the queue refuses a task, which it does not, so the maximum of 10 is not reached.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // The core thread stops after one idle second, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
