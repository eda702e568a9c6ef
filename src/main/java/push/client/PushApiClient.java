/*
 * Runs API Callables off the calling thread and routes each outcome back to a ResultCallback
 * through ThreadUtils.runOnMainOrExecutor. execute wraps the Callable in a Runnable, creates the
 * shared ThreadUtils pool on first use and submits the Runnable there; the Runnable then schedules
 * a SuccessNotifyTask with the value, or an ErrorNotifyTask via getError.
 */
package push.client;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

import java.util.concurrent.Callable;

public class PushApiClient {
    public final Context context;
    public com.hihonor.push.sdk.a_2 api;

    public PushApiClient(Context context2) {
        this.context = context2;
        this.api = new com.hihonor.push.sdk.a_2();
    }

    public final <T> void execute(Callable<T> task, ResultCallback<T> resultCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = task.call();
                    PushApiClient client = PushApiClient.this;

                    ResultCallback<T> callback = resultCallback;
                    ThreadUtils.runOnMainOrExecutor(new SuccessNotifyTask(client, callback, result));
                } catch (ApiException e) {
                    PushApiClient.getError(PushApiClient.this, resultCallback, e.getErrorCode(), e.getMessage());
                } catch (Exception e) {
                    PushApiClient client = PushApiClient.this;
                    ResultCallback<T> callback = resultCallback;
                    HonorPushErrorEnum err = HonorPushErrorEnum.ERROR_INTERNAL_ERROR;
                    PushApiClient.getError(client, callback, err.getErrorCode(), err.getMessage());
                }
            }
        };
        ThreadUtils threadUtils = ThreadUtils.INSTANCE;
        // Double-checked creation under ThreadUtils.lock, relying on threadPool being volatile, so
        // concurrent first calls end up sharing one pool.
        if (threadUtils.threadPool == null) {
            synchronized (threadUtils.lock) {
                if (threadUtils.threadPool == null) {
                    threadUtils.threadPool = threadUtils.createThreadPool();
                }
            }
        }
        threadUtils.threadPool.execute(runnable);
    }

    /**
     * Schedules an ErrorNotifyTask carrying the code and message, running it at once when already
     * on the main thread and posting it there otherwise.
     */
    public static void getError(PushApiClient pushApiClient, ResultCallback resultCallback, int i, String str) {
        ThreadUtils.runOnMainOrExecutor(new ErrorNotifyTask(pushApiClient, resultCallback, i, str));
    }
}
