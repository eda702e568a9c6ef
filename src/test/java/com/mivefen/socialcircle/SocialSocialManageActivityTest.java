/*
 * Drives a circle host's moderation screen by touch and moves one item at a time through its three
 * tabs: pending, 已通过 and 未通过. Each test opens the screen with openManage, acts on a row with
 * tapButton, and waits with leaves until the row is gone before it switches tab. That order keeps
 * a later search from matching the old row while it is still on screen. The member test first has
 * carol ask to join circle c1, so that a request is waiting when the host, alice, opens the
 * members tab.
 */
package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.shownById;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing a circle as its host, by touch: 管理 on the circle's page and its menu's entry open the review of
 * talks, comments or members (a user's join request waits there); what waits is passed, shows under "passed",
 * is refused there and shows under "not passed"; a refused comment does not show with its talk.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSocialManageActivityTest {

    /**
     * JUnit applies this rule around each test method, so every test here logs in and reaches the
     * server it provides.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void talks_passThenRefuse() {
        View screen = openManage("帖子审核");
        // On the pending tab a talk's row acts through tv_primary. After it has passed, the same
        // row acts through tv_secondary.
        tapButton(screen, "Hill trail is muddy", R.id.tv_primary);
        // The action takes effect only after 确定 is pressed. Without that step the row stays and
        // leaves never sees it go.
        click("确定");
        leaves(screen, "Hill trail is muddy");

        // The same talk is now found under 已通过 and refused from there.
        click("已通过");
        tapButton(screen, "Hill trail is muddy", R.id.tv_secondary);
        ((EditText) shownById(R.id.et_reason)).setText("Not about walks");
        // Refusing a passed talk asks for a reason in et_reason and is sent with tv_confirm
        // instead of the 确定 dialog.
        tap(shownById(R.id.tv_confirm));
        leaves(screen, "Hill trail is muddy");

        click("未通过");
        // The talk must show up again under 未通过, so the refusal was stored and the row was not
        // only dropped from the list.
        waitUntil("the refused talk", () -> shownIn(screen, "Hill trail is muddy") != null);
    }

    @Test
    public void comments_passThenRefuse_refusedNotShownWithItsTalk() {
        View screen = openManage("评论审核");
        // Comment rows use their own ids, tv_action_first and tv_action_second, in place of the
        // talk rows' buttons.
        tapButton(screen, "The lower path is dry again.", R.id.tv_action_first);
        click("确定");
        leaves(screen, "The lower path is dry again.");

        click("已通过");
        tapButton(screen, "The lower path is dry again.", R.id.tv_action_second);
        click("确定");
        leaves(screen, "The lower path is dry again.");

        click("未通过");
        waitUntil("the refused comment", () -> shownIn(screen, "The lower path is dry again.") != null);
        // its row opens its talk, whose comments (loaded once the loading sign goes) leave it out
        tapRow(screen, "The lower path is dry again.");
        View talk = startNext(SocialTalkDetailActivity.class).getWindow().getDecorView();
        // The check also waits for the loading dialog to close. A null check made before the
        // comments arrive would pass whether or not the refused comment is left out.
        waitUntil("the talk and its comments", () -> shownIn(talk, "Bring boots if you go this week.") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shownIn(talk, "The lower path is dry again."));
    }

    @Test
    public void members_joinRequestWaitsThenPassThenRefuse() {
        // Carol, not the host, sends the join request, so there is a pending member for alice to
        // handle.
        login("carol", "carol789");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(SocialCircleDetailActivity.class);
        TextView name = circle.findViewById(R.id.tv_circle_name);
        // The circle's name shows once its details have loaded, so the join tap acts on c1.
        waitUntil("the circle", () -> "Weekend walkers".equals(name.getText().toString()));
        TextView join = circle.findViewById(R.id.tv_join);
        tap(join);
        // Any toast counts as the server's answer; its wording is not checked.
        waitUntil("the request sent", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse("a review circle lets in only when its host passes", join.isSelected());

        // openManage logs in as alice before it opens the members tab, so the actions below are
        // the host's.
        View screen = openManage("成员审核");
        tapButton(screen, "Carol Wu", R.id.tv_approve);
        click("确定");
        leaves(screen, "Carol Wu");

        click("已通过");
        // A passed member is refused with tv_secondary_action, which is a different id from the
        // pending row's tv_approve.
        tapButton(screen, "Carol Wu", R.id.tv_secondary_action);
        click("确定");
        leaves(screen, "Carol Wu");

        click("未通过");
        waitUntil("the refused member", () -> shownIn(screen, "Carol Wu") != null);
    }

    /** Opens the host's circle, taps its 管理 and the manage menu's entry; returns the manage screen's views. */
    private static View openManage(String entry) {
        // Every entry point starts as alice on circle c1.
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        startNext(SocialCircleDetailActivity.class);
        click("管理");
        click(entry);
        // The manage screen's decor view is returned so that callers search for rows by text on
        // this screen alone.
        return startNext(SocialSocialManageActivity.class).getWindow().getDecorView();
    }

    /** Taps the button with the given id in the shown row that holds the text. */
    private static void tapButton(View screen, String text, int button) {
        // The list loads asynchronously, so the row's text must show before its button can be
        // found.
        waitUntil(text, () -> shownIn(screen, text) != null);
        // row gives the row that holds the text, so findViewById picks that row's button and not
        // the same id in another row.
        tap(row(shownIn(screen, text)).findViewById(button));
    }


    /**
     * Waits until no shown view under the screen holds the text, which means the item has moved
     * out of the current tab.
     */
    private static void leaves(View screen, String text) {
        waitUntil(text + " to leave the list", () -> shownIn(screen, text) == null);
    }
}
