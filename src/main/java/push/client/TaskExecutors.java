/*
 * Singleton exposing the main-thread executor and a pool from getThreadPool, which builds a new
 * pool instead of reusing ThreadUtils.threadPool.
 */
package push.client;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final Executor executor = ThreadUtils.getMainExecutor();
    public final ExecutorService threadPool = ThreadUtils.getThreadPool();
}
