package com.mivefen.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * 自定义接收器
 */
public class FSNewsPushCustomReceiver extends cn.jpush.android.service.e {

    @Override
    public void a(Context context, JPushMessage jPushMessage) {
        // Each override hands the event to PushEventDispatcher before calling the superclass, so
        // dispatcher listeners always run first. Keep this order in all four overrides.
        PushEventDispatcher.getInstance().dispatchMessage(context, jPushMessage);
        super.a(context, jPushMessage);
    }


    @Override
    public void b(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchNotification(context, jPushMessage);
        super.b(context, jPushMessage);
    }

    @Override
    public void c(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchAlias(context, jPushMessage);
        super.c(context, jPushMessage);
    }

    @Override
    public void d(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchTag(context, jPushMessage);
        super.d(context, jPushMessage);
    }

}
