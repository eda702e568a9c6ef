package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.row;
import static com.mivefen.bm_me.MeTests.shows;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitForText;
import static com.mivefen.bm_me.MeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.bm_me.activity.SettingActivityNew;
import com.mivefen.member.MemberPointActivity;
import com.mivefen.member.SharePosterActivity;
import com.mivefen.socialcircle.SocialCircleManagerMyCircleOnlyAttentionActivity;
import com.mivefen.socialcircle.mine.comment.SocialCircleMyCommentListActivity;
import com.mivefen.socialcircle.mine.talk.SocialCircleMyTalkListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import router.ActivityNavigator;

/**
 * The avatar tap opens MineActivity on a phone's screen: the logged-in user and the activities, logging out through
 * the settings entry (the centre shows logged out at once), each entry listed (my talks, my talk comments, my circles
 * open with alice's), the invite task's poster from the centre's tasks and from the points screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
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
        ViewPager activities = (ViewPager) ((ViewGroup) mine.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the activities", () -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
        assertTrue(activities.getGlobalVisibleRect(new Rect()));

        tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        SettingActivityNew settings = startNext(mine, SettingActivityNew.class);
        settings.findViewById(R.id.tv_logout).performClick();
        waitUntil("logged out", settings::isFinishing);
        assertFalse(LoginHelper.isLogin(settings));
        // the MineActivity returned to shows the logged-out centre at once
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.rl_user_info).getVisibility());
    }

    @Test
    public void listsEachEntryAndOpensTheCircleLists() {
        loginAlice();
        MineActivity mine = open();
        for (String title : new String[]{"我关注的人", "我的粉丝", "我的活动", "微信", "新浪微博", "抖音"}) {
            assertTrue(title, shows(mine.getWindow().getDecorView(), title));
        }
        tapRow(mine.findViewById(R.id.mcel_more), "我的帖子");
        waitForText(startNext(mine, SocialCircleMyTalkListActivity.class).getWindow().getDecorView(), "Start at the old bridge");
        tapRow(mine.findViewById(R.id.mcel_more), "我的帖子评论");
        waitForText(startNext(mine, SocialCircleMyCommentListActivity.class).getWindow().getDecorView(), "Thanks! Try it at sunset.");
        tapRow(mine.findViewById(R.id.mcel_more), "我的圈子");
        waitForText(startNext(mine, SocialCircleManagerMyCircleOnlyAttentionActivity.class).getWindow().getDecorView(), "Weekend walkers");
    }

    @Test
    public void inviteTaskOpensThePoster() {
        loginAlice();
        MineActivity mine = open();
        RecyclerView tasks = mine.findViewById(R.id.rv_task);
        waitForText(tasks, "Invite friends");
        row(tasks, "Invite friends").findViewById(R.id.tv_action).performClick();
        waitForText(startNext(mine, SharePosterActivity.class).findViewById(R.id.inviteCodeText), "AL1CE");

        tapRow(mine.findViewById(R.id.mcel_more), "我的积分");
        MemberPointActivity points = startNext(mine, MemberPointActivity.class);
        waitForText(points.findViewById(R.id.taskList), "Invite friends");
        row(points.findViewById(R.id.taskList), "Invite friends").findViewById(R.id.action).performClick();
        waitForText(startNext(points, SharePosterActivity.class).findViewById(R.id.inviteCodeText), "AL1CE");
    }
}
