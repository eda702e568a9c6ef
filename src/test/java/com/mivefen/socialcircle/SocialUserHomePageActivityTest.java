/*
 * Opens user u2's home page as alice, waits for the user and their talks, then follows and
 * unfollows through one button whose text shows the state. The second test reaches alice's own
 * page from the avatar on her talk t1. There, both 编辑 buttons must open the person setting with
 * her profile. Taps on these buttons pass through a guard that drops a second tap within 500 ms,
 * so the test either sleeps past that window or taps again until an activity starts.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's home page opened as the app opens it: the user and their talks; follow, then unfollow. One's own
 * page, from one's talk's avatar: 编辑 (both of its buttons) opens the person setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialUserHomePageActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void userAndTalks_followThenUnfollow() throws InterruptedException {
        AppInitializer.initImageLoader(app()); // as the consent does
        login("alice", "alice123");
        SocialCircleHelper.openUserHomePage(app(), "u2");
        SocialUserHomePageActivity home = startNext(SocialUserHomePageActivity.class);

        TextView name = home.findViewById(R.id.tv_user_name);
        // The name is Bob Li's, and his talk shows below it.
        waitUntil("the user", () -> "Bob Li".equals(name.getText().toString()));
        waitUntil("their talks", () -> shown("Shot at f/1.8 after the rain.") != null);

        TextView follow = home.findViewById(R.id.tv_follow);
        // The follow state is read from the button's text: 关注TA before following and 已关注 after.
        assertEquals("关注TA", follow.getText().toString());
        tap(follow);
        waitUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        // Sleeping 600 ms leaves a 100 ms margin over the guard's 500 ms window.
        Thread.sleep(600); // SafeClickListener drops a second tap within 500 ms
        tap(follow);
        waitUntil("unfollowed", () -> "关注TA".equals(follow.getText().toString()));
    }

    @Test
    public void ownPage_editOpensPersonSetting() {
        login("alice", "alice123");
        SocialCircleHelper.openTalkDetail(app(), "t1");
        SocialTalkDetailActivity talk = startNext(SocialTalkDetailActivity.class);
        waitUntil("her talk", () -> shownIn(talk.getWindow().getDecorView(), "Start at the old bridge") != null);
        // Her own page is reached through riv, the avatar on her talk t1, which is the path under
        // test here.
        tap(talk.findViewById(R.id.riv));
        SocialUserHomePageActivity home = startNext(SocialUserHomePageActivity.class);
        View page = home.getWindow().getDecorView();

        // 编辑 shows on her own page in place of 关注TA.
        waitUntil("her page's 编辑", () -> shownIn(page, "编辑") != null);
        assertEquals("Alice Chen", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertNull("no follow button on her own page", shownIn(page, "关注TA"));
        for (int id : new int[]{R.id.tv_edit, R.id.tv_edit_mini}) {
            TextView edit = home.findViewById(id);
            assertEquals("编辑", edit.getText().toString());
            // A width at least as wide as the measured text means 编辑 is not cut off.
            assertTrue(edit.getWidth() >= edit.getPaint().measureText("编辑") && hasSize(edit));
            // the buttons share one SafeClickListener, which drops a second tap within 500 ms: tapped until it opens
            waitUntil("the person setting", () -> {
                tap(edit);
                // peekNextStartedActivity does not consume the start, so the startNext below still
                // receives the person setting.
                return shadowOf(app()).peekNextStartedActivity() != null;
            });
            PersonSettingActivity person = startNext(PersonSettingActivity.class);
            View setting = person.getWindow().getDecorView();
            assertTrue(shownIn(setting, "个人设置") != null);
            // The nickname and introduction match alice's profile on the server, so the setting
            // loaded her data.
            assertEquals("Alice Chen", ((TextView) person.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("Reads the morning news", ((TextView) person.findViewById(R.id.tv_introduce)).getText().toString());
        }
    }
}
