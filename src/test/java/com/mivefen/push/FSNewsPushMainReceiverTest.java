/*
 * Sends the broadcasts JPush would send for a received or a tapped notification, and checks which
 * activity the app starts in answer. After each send, a test idles the main looper so the receiver
 * runs, then reads the next started intent from the application's shadow. For received messages it
 * also reads the notifications the manager shows, and fires one's content intent as a tap would.
 * The received and opened helpers build the two intents with the app package as category and the
 * JSON payload in the JPush extra.
 */
package com.mivefen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.bm_home.activity.NewDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A tapped JPush notification, broadcast as JPush does to the receiver the manifest declares, opens
 * the news it names; one of type 0 opens the system messages when logged in, else the login.
 */
@RunWith(RobolectricTestRunner.class)
public class FSNewsPushMainReceiverTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void openedNotificationOpensTheNewsItNames() {
        // Broadcasts go through the application context, so the started intent is recorded on the
        // application's shadow, not on an activity's.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(opened("{\"rid\":\"n1\",\"type\":\"1\"}"));
        // sendBroadcast only queues delivery on the main looper; without idling, nothing would
        // have started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), started.getComponent().getClassName());
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, started).setup().get();
        Screens.waitUntil("the news", () -> Screens.allTexts(detail.getWindow().getDecorView())
                .contains("River park reopens after a year of works"));
    }

    @Test
    public void openedMessageOpensTheScreenForTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(opened("{\"rid\":\"n1\",\"type\":\"0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Nobody is logged in at this point, so type 0 leads to the login screen. NEW_TASK is
        // needed because the start comes from a non-activity context.
        assertEquals("com.mivefen.main_activity.LoginActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Setting the isLogin preference is the only change before the identical broadcast below,
        // and it switches the target to the system messages screen.
        PreferenceStore.getInstance(app).putBoolean("isLogin", true);
        app.sendBroadcast(opened("{\"rid\":\"n1\",\"type\":\"0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivefen.bm_me.activity.SystemMessageActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isMsg", false));
    }

    @Test
    public void eachNotificationOpensItsOwnNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(received("{\"rid\":\"n1\",\"type\":\"1\",\"title\":\"River park\",\"content\":\"Reopened\"}"));
        app.sendBroadcast(received("{\"rid\":\"n2\",\"type\":\"1\",\"title\":\"Lanterns\",\"content\":\"In pictures\"}"));
        // One idle delivers both queued broadcasts in order, so two notifications should then be
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // the user taps the second one: it opens the second news, not the first
        Notification second = "Lanterns".equals(shown.get(0).extras.getString(Notification.EXTRA_TITLE)) ? shown.get(0) : shown.get(1);
        assertEquals("Lanterns", second.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what a tap does. The check on the id extra shows the tap
        // opens the second payload's news and not the first's.
        second.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n2", started.getStringExtra("id"));
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, started).setup().get();
        Screens.waitUntil("the second news", () -> Screens.allTexts(detail.getWindow().getDecorView())
                .contains("Lantern festival in pictures"));
    }

    /**
     * Builds JPush's message-received broadcast: the app package as category, and the JSON payload
     * with rid, type, title and content under the JPush extra key.
     */
    private static Intent received(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.addCategory("com.mivefen");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }

    /**
     * Builds the notification-opened broadcast with a notification id of 7. Across the tests, only
     * the JSON's type is varied, while rid stays n1.
     */
    private static Intent opened(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory("com.mivefen");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }
}
