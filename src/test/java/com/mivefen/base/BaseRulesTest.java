/*
 * Tests two helpers from outside the app's packages. ActivityNavigator starts an activity from a
 * class or a class name, with a Bundle of extras. SafeClickListener lets one click through and
 * drops a repeat. Started intents are read back from Robolectric's shadow rather than launched.
 */
package com.mivefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import listener.SafeClickListener;
import router.ActivityNavigator;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    @Test
    public void navigatorStartsByClassAndByNameWithExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("id", "n1");

        ActivityNavigator.startActivity(activity, TitleBarActivity.class, extras);
        Intent byClass = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleBarActivity.class.getName(), byClass.getComponent().getClassName());
        assertEquals("n1", byClass.getStringExtra("id"));

        ActivityNavigator.startActivity(activity, "com.mivefen.base.TitleBarActivity", extras);
        Intent byName = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleBarActivity.class.getName(), byName.getComponent().getClassName());
        assertEquals("n1", byName.getStringExtra("id"));
        // Started from an Activity, the name-based start leaves FLAG_ACTIVITY_NEW_TASK clear, and
        // masking the flags gives 0.
        assertEquals(0, byName.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Started from the Application context, which is not an activity, the navigator must set
        // FLAG_ACTIVITY_NEW_TASK, as Android requires for starts from such a context.
        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), TitleBarActivity.class);
        Intent fromApp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void safeClickSwallowsASecondTapWithinItsInterval() {
        // A one-element array lets the anonymous listener change a count the test can read,
        // because captured locals must be effectively final.
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // The second click comes straight after the first, so it falls inside the interval and
        // only one onSafeClick is expected.
        view.performClick();
        assertEquals(1, clicks[0]);
    }
}
