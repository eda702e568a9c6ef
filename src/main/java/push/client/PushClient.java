/*
 * Singleton entry point for the push features. init stores the application context in a new
 * InitConfig and schedules an InitTask on the main thread, while isAvailable checks PushManager
 * synchronously. Each other call hands a task and its callback to PushManager.runWhenInitialized,
 * so before initialization the callback gets ERROR_NOT_INITIALIZED and the task never runs. The
 * task backing each call is fixed here: deleteToken runs EnablePushTask and disconnect runs
 * DisablePushTask.
 */
package push.client;

import android.content.Context;

import java.util.List;

public class PushClient {
    public static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context) {
        return PushManager.INSTANCE.isPushAvailable(context);
    }

    public void connect(ResultCallback<Void> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new ConnectTask(instance, resultCallback), resultCallback);
    }

    public void isPushEnabled(ResultCallback<Boolean> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new QueryPushStatusTask(instance, resultCallback), resultCallback);
    }

    public void getToken(ResultCallback<String> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new GetTokenTask(instance, resultCallback, false), resultCallback);
    }

    public void getMessages(ResultCallback<List<PushMessage>> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new FetchMessagesTask(instance, resultCallback), resultCallback);
    }

    public void init(Context context, boolean z) {
        PushManager pushManager = PushManager.INSTANCE;
        InitConfig initConfig = new InitConfig();
        // Only the application context goes into the config, never the context object passed in.
        initConfig.context = context.getApplicationContext();
        InitConfig.configure(initConfig, z);
        ThreadUtils.runOnMainOrExecutor(new InitTask(pushManager, initConfig));
    }

    public void deleteToken(ResultCallback<Void> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new EnablePushTask(instance, resultCallback), resultCallback);
    }

    public void disconnect(ResultCallback<Void> resultCallback) {
        PushManager instance = PushManager.INSTANCE;
        instance.runWhenInitialized(new DisablePushTask(instance, resultCallback), resultCallback);
    }
}
