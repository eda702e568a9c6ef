/*
 * Opens circle detail pages through SocialCircleHelper, logged in as alice, and checks them by
 * their shown texts and views. The first test follows the join state through the join button's
 * selection, its text and the follower count. It then drives the share popup at the page's foot: a
 * platform share recorded by the share API, a tap outside that closes the popup, and a report. The
 * other tests check a talk's comment area, a long press on a talk's text, and a removed circle on
 * which join and post do nothing.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.onScreen;
import static com.mivefen.Screens.assertControlsShow;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Circle detail opened as the app opens it: its header and talks; join, then quit with the confirm popup; share it from the sheet at the foot. */
@RunWith(RobolectricTestRunner.class)
public class SocialCircleDetailActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void showsCircleAndTalks_joinThenQuit() {
        SocialCircleDetailActivity detail = openAsAlice("c2");

        TextView name = detail.findViewById(R.id.tv_circle_name);
        waitUntil("the circle", () -> "Street photography".equals(name.getText().toString()));
        waitUntil("its talks", () -> shown("Shot at f/1.8 after the rain.") != null);
        // the talk's two pictures show in its grid
        ViewGroup grid = row(shown("Shot at f/1.8 after the rain.")).findViewById(R.id.nine_grid_view);
        waitUntil("the grid's pictures", () -> ((ImageView) grid.getChildAt(1)).getDrawable() != null);
        assertEquals("Share your best shots.", ((TextView) detail.findViewById(R.id.tv_circle_desc)).getText().toString());
        TextView join = detail.findViewById(R.id.tv_join);
        TextView members = detail.findViewById(R.id.tv_follow_count);
        // alice is not yet a member of c2, so the count starts at 1.
        assertEquals("1 关注", members.getText().toString());

        tap(join);
        // Joining needs no confirmation: the button becomes selected and the count goes from 1 to
        // 2.
        waitUntil("joined", () -> join.isSelected());
        assertEquals("已加入", join.getText().toString());
        assertEquals("2 关注", members.getText().toString());

        tap(join);
        // Quitting, unlike joining, goes through a confirm popup, and the count returns to 1.
        click("确定");
        waitUntil("quit", () -> !join.isSelected());
        assertEquals("加入", join.getText().toString());
        assertEquals("1 关注", members.getText().toString());

        // the share sheet: its rows show at the screen's foot, and 微信 hands the circle to the share SDK
        tap(detail.findViewById(R.id.iv_more));
        View sheet = shownById(R.id.ll_share_content);
        // The sheet's root view is the popup's content, so its height is the popup's and both
        // share one coordinate space.
        View popup = sheet.getRootView();
        assertControlsShow(popup, "SharePopup");
        // The sheet's bottom equal to the popup's height puts the sheet flush with the popup's
        // foot.
        assertEquals(popup.getHeight(), sheet.getBottom());
        assertTrue(shown("朋友圈") != null && shown("微博") != null && shown("QQ") != null && shown("举报") != null);
        // The last share is read before the tap, so the wait can spot a new ShareAction by
        // identity.
        ShareAction before = UMShareAPI.get(detail).getLastShare();
        tap(shown("微信"));
        waitUntil("the share", () -> UMShareAPI.get(detail).getLastShare() != before);
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.get(detail).getLastShare().getPlatform());
        // The shared web page's title is the fixed prefix followed by the circle name.
        assertEquals("一起加入圈子：Street photography", ((UMWeb) UMShareAPI.get(detail).getLastShare().getShareContent().mMedia).getTitle());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A completed share both shows the success toast and dismisses the sheet.
        assertNull(shownById(R.id.ll_share_content));
        // a touch above the sheet (the popup's centre) closes it
        tap(detail.findViewById(R.id.iv_more));
        // The sheet starts below the popup's middle, so a tap at the popup's centre lands outside
        // the sheet.
        assertTrue(sheet.getTop() > popup.getHeight() / 2);
        tap(shownById(R.id.ll_share_content).getRootView());
        assertNull(shownById(R.id.ll_share_content));
        // 举报 sends the report with the sheet's empty cause; the stand-in's answer shows and the sheet closes
        tap(detail.findViewById(R.id.iv_more));
        click("举报");
        // The report's toast carries the answer text, here ok, and waitUntil allows for the
        // request's delay.
        waitUntil("the report's answer", () -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shownById(R.id.ll_share_content));
    }

    @Test
    public void aTalksCommentArea_opensTheCommentBox() {
        openAsAlice("c2");

        waitUntil("its talks", () -> shown("Shot at f/1.8 after the rain.") != null);
        // No wait is used: tapping the row's xb view must show the comment field at once.
        tap(row(shown("Shot at f/1.8 after the rain.")).findViewById(R.id.xb));
        assertTrue(shownById(R.id.et_comment) != null);
    }

    @Test
    public void aLongPressOnATalksText_copiesItAndOpensNothing() {
        openAsAlice("c2");

        waitUntil("its talks", () -> shown("Shot at f/1.8 after the rain.") != null);
        TextView text = shown("Shot at f/1.8 after the rain.");
        View window = text.getRootView();
        Rect at = onScreen(text);
        // Both events share one down time, so the lift reads as the end of the same gesture.
        long now = SystemClock.uptimeMillis();
        // Only the down is sent at first; the long press fires while the touch stays down, shown
        // by the copy toast.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        waitUntil("the copy", () -> "内容复制成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a handled long press, the lift must not count as a click, so no activity may
        // start.
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click a lift makes is posted
        assertNull("nothing opened", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aRemovedCircle_joinAndPostDoNothing() {
        SocialCircleDetailActivity detail = openAsAlice("c9"); // no such circle any more

        TextView join = detail.findViewById(R.id.tv_join);
        // Both taps come before any check; neither may select the button, start anything or close
        // the page.
        tap(join);
        tap(detail.findViewById(R.id.iv_circle_post_talk));
        assertFalse(join.isSelected());
        assertNull("nothing opened", shadowOf(app()).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    /** Opens the circle's page as the app's navigator does, logged in as alice. */
    private static SocialCircleDetailActivity openAsAlice(String circleId) {
        AppInitializer.initImageLoader(app()); // as the consent does
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), circleId);
        return startNext(SocialCircleDetailActivity.class);
    }
}
