/*
 * Runnable behind PushClient.getMessages: it starts a Task from b_2.c over an f_2 built from the
 * client's context, then attaches a MessagesListener, wrapped with the main-thread executor in an
 * ExecutorOnCompleteListener, which reports success or failure to the callback.
 */
package push.client;

import java.util.List;
import java.util.concurrent.Executor;

public class FetchMessagesTask implements Runnable {
    public final PushManager client;
    public final ResultCallback callback;

    public FetchMessagesTask(PushManager pushManagerClient, ResultCallback<List<PushMessage>> resultCallback) {
        this.client = pushManagerClient;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        PushApiClient apiClient = this.client.client;
        ResultCallback callback = this.callback;
        // With no callback the fetch is not started at all, since nothing could receive its
        // result.
        if (callback != null) {
            Task task = com.hihonor.push.sdk.b_2.c(new com.hihonor.push.sdk.f_2(apiClient.context));
            MessagesListener listener = new MessagesListener(apiClient, callback);
            // deliver the result on the main thread
            Executor executor = TaskExecutors.INSTANCE.executor;
            task.addOnCompleteListener(new ExecutorOnCompleteListener<>(executor, listener));
        }
    }
}
