package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.hasSize;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.mivefen.socialcircle.network.ApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import router.ActivityNavigator;

/**
 * The avatar tap opens MineActivity on a phone's screen: the logged-in user and the activities, logging out through
 * the settings entry (the centre shows logged out at once), each entry listed (my talks, my talk comments, my circles
 * open with alice's), my talks adding their next page when pulled up, the invite task's poster from the centre's tasks
 * and from the points screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * JUnit needs a rule field to be public; the data the tests expect, such as Alice Chen, her
     * talks, circles and invite code, comes from this server.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Starts the centre by its class name through ActivityNavigator rather than by class, as the
     * avatar tap does, and returns at once without waiting for any data, so each caller waits for
     * what it checks.
     */
    private static MineActivity open() {
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        return startNext(MineActivity.class);
    }

    @Test
    public void showsTheLoggedInUserAndLogsOut() {
        login("alice", "alice123");
        MineActivity mine = open();
        waitUntil("alice's profile", () -> find(mine.findViewById(R.id.rl_user_info), "Alice Chen") != null);
        assertNotNull(find(mine.findViewById(R.id.rl_user_info), "Reads the morning news"));
        assertNotNull(find(mine.findViewById(R.id.rl_user_info), "Hunan"));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());
        // The banner view wraps its ViewPager as its first child; the pager's adapter holds the
        // activities.
        ViewPager activities = (ViewPager) ((ViewGroup) mine.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the activities", () -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
        assertTrue(activities.getGlobalVisibleRect(new Rect()));
        // a tap on an activity opens the event page, over https
        tap(activities);
        // getNextStartedActivity pops the intent the tap started, so the event page is checked by
        // its url extra instead of by opening a screen.
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra("url").startsWith("https://"));

        tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        SettingActivityNew settings = startNext(SettingActivityNew.class);
        tap(settings.findViewById(R.id.tv_logout));
        // Logging out finishes the settings screen, so isFinishing serves as the signal that the
        // logout has completed.
        waitUntil("logged out", settings::isFinishing);
        assertFalse(LoginHelper.isLogin(settings));
        // the MineActivity returned to shows the logged-out centre at once
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());
        // The centre is checked right after settings finishes, with no wait, so the switch to the
        // logged-out view must already have happened.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.rl_user_info).getVisibility());
    }

    @Test
    public void listsEachEntryAndOpensTheCircleLists() {
        login("alice", "alice123");
        MineActivity mine = open();
        // The title is passed as the assertion message, so a failure names the row that is
        // missing.
        for (String title : new String[]{"我关注的人", "我的粉丝", "我的活动", "微信", "新浪微博", "抖音"}) {
            assertNotNull(title, find(mine.getWindow().getDecorView(), title));
        }
        tapRow(mine.getWindow().getDecorView(), "我的活动");
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra("url").startsWith("https://"));
        // 微信 shows the account's picture and its two options; copying asks whether to open WeChat
        tapRow(mine.getWindow().getDecorView(), "微信");
        assertTrue(hasSize(shownById(R.id.r7)));
        assertTrue(hasSize(shown("保存图片")));
        click("复制公众号");
        assertTrue(hasSize(shown("现在是否要打开微信")));
        assertTrue(hasSize(shown("确定")));
        click("取消");
        assertNull(shown("现在是否要打开微信"));
        // 新浪微博 and 抖音 ask whether to open their app, with both answers
        for (String[] entry : new String[][]{{"新浪微博", "现在是否要打开微博"}, {"抖音", "现在是否要打开抖音"}}) {
            // Each pair holds a row title and the question its dialog must show; after 取消 the
            // question must be gone, so one dialog cannot leak into the next iteration.
            tapRow(mine.getWindow().getDecorView(), entry[0]);
            assertTrue(entry[1], hasSize(shown(entry[1])));
            assertTrue(hasSize(shown("确定")));
            click("取消");
            assertNull(shown(entry[1]));
        }
        tapRow(mine.findViewById(R.id.mcel_more), "我的帖子");
        View talks = startNext(SocialCircleMyTalkListActivity.class).getWindow().getDecorView();
        waitUntil("my talk", () -> find(talks, "Start at the old bridge") != null);
        assertNull("bob's talk", find(talks, "Shot at f/1.8 after the rain."));
        tapRow(mine.findViewById(R.id.mcel_more), "我的帖子评论");
        View comments = startNext(SocialCircleMyCommentListActivity.class).getWindow().getDecorView();
        waitUntil("my comment", () -> find(comments, "Thanks! Try it at sunset.") != null);
        tapRow(mine.findViewById(R.id.mcel_more), "我的圈子");
        View circles = startNext(SocialCircleManagerMyCircleOnlyAttentionActivity.class).getWindow().getDecorView();
        waitUntil("my circle", () -> find(circles, "Weekend walkers") != null);
        assertNull("a circle alice is not in", find(circles, "Street photography"));
    }

    @Test
    public void inviteTaskOpensThePoster() {
        login("alice", "alice123");
        MineActivity mine = open();
        RecyclerView tasks = mine.findViewById(R.id.rv_task);
        waitUntil("the invite task", () -> find(tasks, "Invite friends") != null);
        // row climbs from the found title to its whole task row, so the tap lands on that row's
        // own action button and not on another task's.
        tap(row(find(tasks, "Invite friends")).findViewById(R.id.tv_action));
        View poster = startNext(SharePosterActivity.class).findViewById(R.id.inviteCodeText);
        waitUntil("the invite code", () -> find(poster, "AL1CE") != null);

        // The points screen lists the same task under different view ids, taskList and action;
        // both routes must reach a poster that shows the same code.
        tapRow(mine.findViewById(R.id.mcel_more), "我的积分");
        MemberPointActivity points = startNext(MemberPointActivity.class);
        waitUntil("the points' invite task", () -> find(points.findViewById(R.id.taskList), "Invite friends") != null);
        tap(row(find(points.findViewById(R.id.taskList), "Invite friends")).findViewById(R.id.action));
        View again = startNext(SharePosterActivity.class).findViewById(R.id.inviteCodeText);
        waitUntil("the invite code", () -> find(again, "AL1CE") != null);
    }

    @Test
    public void myTalksPageOnScroll() {
        login("alice", "alice123");
        // alice posts 20 more talks: 21 in all
        for (int i = 1; i <= 20; i++) {
            // Posting goes through the social circle service, not the base one, and blockingFirst
            // waits for each post to be stored, so the list opened afterwards already sees all of
            // them.
            ApiClient.getService(app()).addTalk(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{\"circleId\":\"\",\"title\":\"Walk " + i + "\",\"talkDetail\":{\"content\":\"Walk " + i + "\"}}")).blockingFirst();
        }
        MineActivity mine = open();
        tapRow(mine.findViewById(R.id.mcel_more), "我的帖子");
        SocialCircleMyTalkListActivity talks = startNext(SocialCircleMyTalkListActivity.class);
        RecyclerView list = talks.findViewById(R.id.base_recycler_view);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() > 0);
        // The first page's size is captured so the next wait can tell when a second page has been
        // appended.
        int first = list.getAdapter().getItemCount();
        // pulled up, the list adds the next page, each talk once
        ((SmartRefreshLayout) talks.findViewById(R.id.base_refresh_layout)).autoLoadMore();
        waitUntil("the next page", () -> list.getAdapter().getItemCount() > first);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
