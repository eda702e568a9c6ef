/*
 * Relays the push library's operation-result callbacks to the shared PushEventDispatcher
 * singleton, then lets the base receiver run its own handling; each callback maps to one
 * dispatcher method.
 */
package com.mivefen.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义接收器
 */
public class FSNewsPushCustomReceiver extends JPushMessageReceiver {

    /**
     * Tag check results go to dispatchMessage, not dispatchTag, so handlers for this case must be
     * registered on the message path.
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchMessage(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }


    /**
     * Mobile-number results go to dispatchNotification, so listeners for them sit on the
     * notification path.
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchNotification(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchAlias(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventDispatcher.getInstance().dispatchTag(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

}
