package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing a circle as its host: the manage entry of the circle's page opens the review of talks, comments
 * or members (a user's join request waits there); what waits is passed, shows under "passed", is refused
 * there and shows under "not passed".
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSocialManageActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void talks_passThenRefuse() {
        View screen = openManage(R.id.ll_audit);
        tap(screen, "Hill trail is muddy", R.id.tv_primary);
        click("确定");
        leaves(screen, "Hill trail is muddy");

        click("已通过");
        tap(screen, "Hill trail is muddy", R.id.tv_secondary);
        ((EditText) shownById(R.id.et_reason)).setText("Not about walks");
        shownById(R.id.tv_confirm).performClick();
        leaves(screen, "Hill trail is muddy");

        click("未通过");
        waitUntil("the refused talk", () -> shownIn(screen, "Hill trail is muddy") != null);
    }

    @Test
    public void comments_passThenRefuse() {
        View screen = openManage(R.id.ll_review);
        tap(screen, "The lower path is dry again.", R.id.tv_action_first);
        click("确定");
        leaves(screen, "The lower path is dry again.");

        click("已通过");
        tap(screen, "The lower path is dry again.", R.id.tv_action_second);
        click("确定");
        leaves(screen, "The lower path is dry again.");

        click("未通过");
        waitUntil("the refused comment", () -> shownIn(screen, "The lower path is dry again.") != null);
    }

    @Test
    public void members_joinRequestWaitsThenPassThenRefuse() {
        login("carol", "carol789");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(SocialCircleDetailActivity.class);
        TextView name = circle.findViewById(R.id.tv_circle_name);
        waitUntil("the circle", () -> "Weekend walkers".equals(name.getText().toString()));
        TextView join = circle.findViewById(R.id.tv_join);
        join.performClick();
        waitUntil("the request sent", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse("a review circle lets in only when its host passes", join.isSelected());

        View screen = openManage(R.id.ll_manage_member);
        tap(screen, "Carol Wu", R.id.tv_approve);
        click("确定");
        leaves(screen, "Carol Wu");

        click("已通过");
        tap(screen, "Carol Wu", R.id.tv_secondary_action);
        click("确定");
        leaves(screen, "Carol Wu");

        click("未通过");
        waitUntil("the refused member", () -> shownIn(screen, "Carol Wu") != null);
    }

    /** Opens the host's circle, its manage menu and the given entry; returns the manage screen's views. */
    private static View openManage(int entry) {
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity detail = startNext(SocialCircleDetailActivity.class);
        View manage = detail.findViewById(R.id.tv_manager);
        waitUntil("the manage entry", () -> manage.getVisibility() == View.VISIBLE);
        manage.performClick();
        shownById(entry).performClick();
        return startNext(SocialSocialManageActivity.class).getWindow().getDecorView();
    }

    /** Clicks the button with the given id in the shown row that holds the text. */
    private static void tap(View screen, String text, int button) {
        waitUntil(text, () -> shownIn(screen, text) != null);
        row(shownIn(screen, text)).findViewById(button).performClick();
    }

    private static void leaves(View screen, String text) {
        waitUntil(text + " to leave the list", () -> shownIn(screen, text) == null);
    }
}
