/*
 * Process-wide singleton holding push state: a weak context reference, the PushApiClient and
 * volatile initialized and connecting flags. runWhenInitialized moves to the main thread and only
 * then reads the flag, so a task queued before initialization has finished fails with
 * ERROR_NOT_INITIALIZED instead of waiting.
 */
package push.client;

import android.content.Context;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

import java.lang.ref.WeakReference;

public class PushManager {
    public static final PushManager INSTANCE = new PushManager();
    public WeakReference<Context> context;
    public PushApiClient client;
    public volatile boolean initialized = false;
    public volatile boolean connecting = false;

    /**
     * Static setters that also return the value written, so a caller can set and test in one
     * expression.
     */
    public static boolean setInitialized(PushManager pushManager, boolean initialized) {
        pushManager.initialized = initialized;
        return initialized;
    }

    public static boolean setConnecting(PushManager pushManager, boolean connecting) {
        pushManager.connecting = connecting;
        return connecting;
    }

    /**
     * Returns null once the referenced context has been collected, and throws NullPointerException
     * if the reference was never set.
     */
    public Context getContext() {
        return this.context.get();
    }

    public final void runWhenInitialized(Runnable runnable, ResultCallback<?> resultCallback) {
        ThreadUtils.runOnMainOrExecutor(new Runnable() {
            @Override
            public void run() {
                if (PushManager.this.initialized) {
                    runnable.run();
                } else if (resultCallback != null) {
                    HonorPushErrorEnum error = HonorPushErrorEnum.ERROR_NOT_INITIALIZED;
                    resultCallback.onFailure(error.getErrorCode(), error.getMessage());
                }
            }
        });
    }

    public boolean isPushAvailable(Context context) {
        return HonorPushErrorEnum.SUCCESS.statusCode == com.hihonor.push.sdk.b_2.m(context);
    }
}
