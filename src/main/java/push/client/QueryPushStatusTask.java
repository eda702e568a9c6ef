/*
 * Runnable behind PushClient.isPushEnabled: it passes a new e_2 built from the manager's
 * PushApiClient, with the Boolean callback, to that client's execute.
 */
package push.client;

public class QueryPushStatusTask implements Runnable {
    public final PushManager client;
    public final ResultCallback callback;

    public QueryPushStatusTask(PushManager pushManagerClient, ResultCallback<Boolean> resultCallback) {
        this.client = pushManagerClient;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        this.client.client.execute(new com.hihonor.push.sdk.e_2(this.client.client), this.callback);
    }
}
