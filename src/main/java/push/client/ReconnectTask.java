/*
 * Runnable wrapper whose run only calls reconnect on the stored ConnectionCallback.
 */
package push.client;

public class ReconnectTask implements Runnable {
    public final ConnectionCallback callback;

    public ReconnectTask(ConnectionCallback connectionCallback) {
        this.callback = connectionCallback;
    }

    @Override
    public void run() {
        this.callback.reconnect();
    }
}
