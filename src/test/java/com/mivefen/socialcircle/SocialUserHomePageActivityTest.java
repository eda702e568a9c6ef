package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's home page opened as the app opens it: the user and their talks; follow, then unfollow. */
@RunWith(RobolectricTestRunner.class)
public class SocialUserHomePageActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void userAndTalks_followThenUnfollow() throws InterruptedException {
        login("alice", "alice123");
        SocialCircleHelper.openUserHomePage(app(), "u2");
        SocialUserHomePageActivity home = startNext(SocialUserHomePageActivity.class);

        TextView name = home.findViewById(R.id.tv_user_name);
        waitUntil("the user", () -> "Bob Li".equals(name.getText().toString()));
        waitUntil("their talks", () -> shown("Shot at f/1.8 after the rain.") != null);

        TextView follow = home.findViewById(R.id.tv_follow);
        assertEquals("关注TA", follow.getText().toString());
        tap(follow);
        waitUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        Thread.sleep(600); // SafeClickListener drops a second tap within 500 ms
        tap(follow);
        waitUntil("unfollowed", () -> "关注TA".equals(follow.getText().toString()));
    }
}
