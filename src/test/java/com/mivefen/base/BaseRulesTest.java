package com.mivefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivefen.StandInServerRule;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import listener.SafeClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import router.ActivityNavigator;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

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
        assertEquals(0, byName.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), TitleBarActivity.class);
        Intent fromApp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void safeClickSwallowsASecondTapWithinItsInterval() {
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void preferenceStoreKeepsValuesAcrossInstances() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putString("nickname", "Alice");
        store.putBoolean2("isLogin", true);
        store.putInt("textSize", 3);
        PreferenceStore again = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Alice", again.getString("nickname", ""));
        assertTrue(again.getBoolean3("isLogin", false));
        assertEquals(3, again.getInt("textSize", 0));
        assertFalse(again.getBoolean("missing", false));
    }

    @Test
    public void apiClientKeepsTheSessionCookieOfTheLogin() {
        ApiService api = ApiClient.getService(RuntimeEnvironment.getApplication());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"userName\":\"alice\",\"password\":\"alice123\"}");

        FSNewsResultBaseBean<UserInfo> login = api.login(body).blockingFirst();
        assertTrue(login.getResult() > 0);
        assertTrue(SessionCookies.jsessionId.length() > 0);

        FSNewsResultBaseBean<UserInfo> me = api.getUserInfo().blockingFirst();
        assertTrue(me.getResult() > 0);
        assertEquals("Alice Chen", me.getData().getNickname());
    }
}
