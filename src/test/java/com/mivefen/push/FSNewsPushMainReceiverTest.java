package com.mivefen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivefen.base.tool.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped JPush notification of type 0 opens the system messages when logged in, else the login. */
@RunWith(RobolectricTestRunner.class)
public class FSNewsPushMainReceiverTest {

    @Test
    public void openedMessageOpensTheScreenForTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        FSNewsPushMainReceiver receiver = new FSNewsPushMainReceiver();

        receiver.onReceive(app, opened());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivefen.main_activity.LoginActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PreferenceStore.getInstance(app).putBoolean("isLogin", true);
        receiver.onReceive(app, opened());
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivefen.bm_me.activity.SystemMessageActivity", started.getComponent().getClassName());
        assertEquals("{\"rid\":\"n1\",\"type\":\"0\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
    }

    private static Intent opened() {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.EXTRA", "{\"rid\":\"n1\",\"type\":\"0\"}");
        return intent;
    }
}
