/*
 * Posted by PushConnection.notifyFailed so that the ConnectionCallback's onError runs on its
 * handler's thread with the enum value mapped from the stored integer code.
 */
package push.client;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class FailureNotifyTask implements Runnable {
    public final ConnectionCallback listener;
    public final int errorCode;

    public FailureNotifyTask(ConnectionCallback connectionCallback, int i) {
        this.listener = connectionCallback;
        this.errorCode = i;
    }

    @Override
    public void run() {
        this.listener.onError(HonorPushErrorEnum.fromCode(this.errorCode));
    }
}
