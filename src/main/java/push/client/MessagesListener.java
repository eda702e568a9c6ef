/*
 * Bridges a finished message-list Task to a ResultCallback: success schedules a SuccessNotifyTask
 * with the list through runOnMainOrExecutor, and failure goes through PushApiClient.getError with
 * code -1 and the exception's toString as the message.
 */
package push.client;

import java.util.List;

public class MessagesListener implements MessageListener<List<PushMessage>> {
    public final PushApiClient client;
    public final ResultCallback callback;

    public MessagesListener(PushApiClient pushApiClient, ResultCallback<List<PushMessage>> resultCallback) {
        this.client = pushApiClient;
        this.callback = resultCallback;
    }

    @Override
    public void onComplete(Task<List<PushMessage>> task) {
        if (task.isSuccessful()) {
            ThreadUtils.runOnMainOrExecutor(new SuccessNotifyTask(this.client, this.callback, task.getResult()));
        } else {
            PushApiClient.getError(this.client, this.callback, -1, task.getException().toString());
        }
    }
}
