/*
 * Tracks a connection state as an integer starting at 1 and reports failures to a callback.
 * notifyFailed casts the callback to ConnectionCallback and delivers onError on the thread of that
 * callback's outer handler, calling it directly when already on that looper and posting a
 * FailureNotifyTask otherwise.
 */
package push.client;

import android.os.Looper;
import android.util.Log;

import com.hihonor.push.framework.aidl.IPushInvoke;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

import java.util.concurrent.atomic.AtomicInteger;

public class PushConnection implements ConnectionListener {
    public final AtomicInteger state = new AtomicInteger(1);
    public final Callback callback;
    public Transport transport;
    public volatile IPushInvoke invoker;

    public PushConnection(ConnectionListener.Callback callback) {
        this.callback = callback;
    }

    public final void notifyFailed(int code) {
        Log.i("PushConnectionClient", "notifyFailed result: " + code);
        Callback callback = this.callback;
        // With a null callback a failure is only logged.
        if (callback != null) {
            // The callback must be a ConnectionCallback, otherwise this cast throws
            // ClassCastException.
            ConnectionCallback connectionCallback = (ConnectionCallback) callback;
            // report directly when already on the handler's thread, otherwise post to it
            if (Looper.myLooper() == connectionCallback.outer.handler.getLooper()) {
                connectionCallback.onError(HonorPushErrorEnum.fromCode(code));
            } else {
                connectionCallback.outer.handler.post(new FailureNotifyTask(connectionCallback, code));
            }
        }
    }

    public boolean isConnected() {
        // Only states 3 and 4 count as connected, so the starting state 1 does not.
        return state.get() == 3 || state.get() == 4;
    }
}
