/*
 * Forwards the message from a successful Task to the message service's onMessageReceived, logging
 * its message id first; a failed task is not forwarded.
 */
package push.client;

import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;

import org.json.JSONException;

public class MessageReceiverListener implements MessageListener<PushMessage> {
    public final HonorMessageService service;

    public MessageReceiverListener(HonorMessageService honorMessageService) {
        this.service = honorMessageService;
    }

    @Override
    public void onComplete(Task<PushMessage> task) {
        if (task.isSuccessful()) {
            PushMessage remoteData = task.getResult();
            // A successful task with a null result is logged as a parse failure and nothing is
            // delivered to the service.
            if (remoteData != null) {
                Log.i("HonorMessageService", "onMessageReceived. msgId is " + remoteData.getMsgId());
                this.service.onMessageReceived(remoteData);
                return;
            }
            Log.i("HonorMessageService", "parse remote data failed.");
            return;
        }
        boolean isJsonError = task.getException() instanceof JSONException;
    }
}
