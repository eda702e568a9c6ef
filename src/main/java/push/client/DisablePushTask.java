/*
 * Runnable used by PushClient.disconnect: it passes a new g_2 built from the manager's
 * PushApiClient, with the callback, to that client's execute.
 */
package push.client;

public class DisablePushTask implements Runnable {
    public final PushManager client;
    public final ResultCallback callback;

    public DisablePushTask(PushManager pushManagerClient, ResultCallback<Void> resultCallback) {
        this.client = pushManagerClient;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        this.client.client.execute(new com.hihonor.push.sdk.g_2(this.client.client), this.callback);
    }
}
