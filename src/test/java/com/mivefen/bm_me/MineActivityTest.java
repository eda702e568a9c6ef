package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.shows;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.bm_me.activity.SettingActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.ActivityNavigator;

/** The avatar tap opens MineActivity: the logged-in user, the logged-out layout, and logging out through the settings entry. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    private static MineActivity open() {
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, "com.mivefen.bm_me.MineActivity");
        return startNext(caller, MineActivity.class);
    }

    @Test
    public void showsTheLoggedInUserAndLogsOut() {
        loginAlice();
        MineActivity mine = open();
        waitUntil("alice's profile", () -> shows(mine.findViewById(R.id.rl_user_info), "Alice Chen"));
        assertTrue(shows(mine.findViewById(R.id.rl_user_info), "Reads the morning news"));
        assertTrue(shows(mine.findViewById(R.id.rl_user_info), "Hunan"));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());

        tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        SettingActivityNew settings = startNext(mine, SettingActivityNew.class);
        settings.findViewById(R.id.tv_logout).performClick();
        waitUntil("logged out", settings::isFinishing);
        assertFalse(LoginHelper.isLogin(settings));

        MineActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rl_user_info).getVisibility());
    }
}
