package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.click;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.texts;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_me.activity.BindPhoneActivity;
import com.mivefen.bm_me.activity.EditIntroduceActivity;
import com.mivefen.bm_me.activity.InviteCodeBindActivity;
import com.mivefen.bm_me.activity.LocationActivity;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.bm_me.activity.SettingActivityNew;
import com.mivefen.bm_me.activity.SystemMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import router.ActivityNavigator;

/**
 * Settings from MineActivity: the person setting shows alice, her introduction edited comes back (result 10001),
 * a phone is bound (绑定) with the code the stand-in sent; the system messages, the invite code bound and the invite
 * page's header (its title on a coloured bar, 关闭 closes the page), the location list and the addresses its rows show.
 * The nickname edited there is shown on MineActivity, an empty one refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void editsAndBindsFromTheSettings() {
        MineActivity mine = openMine();

        tap(mine.findViewById(R.id.rl_user_info));
        PersonSettingActivity person = startNext(PersonSettingActivity.class);
        waitUntil("Alice Chen", () -> find(person.findViewById(R.id.tv_nickname), "Alice Chen") != null);
        tap(person.findViewById(R.id.rl_introduce));
        EditIntroduceActivity edit = startNext(EditIntroduceActivity.class);
        assertEquals("Reads the morning news", ((EditText) edit.findViewById(R.id.et_introduce)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_introduce)).setText("Runs by the river");
        tap(edit.findViewById(R.id.tv_save));
        waitUntil("the introduction saved", edit::isFinishing);
        // 10001 is the result code the introduction editor sets on a successful save; the person
        // screen reacts only to this result.
        assertEquals(10001, shadowOf(edit).getResultCode());
        // receiveResult finds the request code by matching this intent, so the intent must be the
        // one PersonSettingActivity started for a result, read back without removing it.
        Intent asked = shadowOf(person).peekNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(asked, 10001, shadowOf(edit).getResultIntent());
        waitUntil("Runs by the river", () -> find(person.findViewById(R.id.tv_introduce), "Runs by the river") != null);
        // Reading the profile back from the service proves that the server stored the change, not
        // only that the screen showed it.
        assertEquals("Runs by the river", ApiClient.getService(app()).getUserInfo().blockingFirst().getData().getIntroduce());

        tap(person.findViewById(R.id.rl_bind_phone));
        BindPhoneActivity bind = startNext(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000009");
        tap(bind.findViewById(R.id.tv_get_message_code));
        waitUntil("the code sent", () -> server.server().sentCode("13900000009") != null);
        ((EditText) bind.findViewById(R.id.et_password)).setText(server.server().sentCode("13900000009"));
        click("绑定");
        waitUntil("the phone bound", bind::isFinishing);
        assertEquals("13900000009", ApiClient.getService(app()).getBindingAccount().blockingFirst().getData().getPhone());

        tapRow(mine.findViewById(R.id.mcel_more), "我的消息");
        SystemMessageActivity messages = startNext(SystemMessageActivity.class);
        waitUntil("Welcome to the app", () -> find(messages.findViewById(R.id.rv), "Welcome to the app") != null);
        waitUntil("New feature: media accounts", () -> find(messages.findViewById(R.id.rv), "New feature: media accounts") != null);

        tapRow(mine.findViewById(R.id.mcel_more), "邀请码绑定");
        InviteCodeBindActivity invite = startNext(InviteCodeBindActivity.class);
        waitUntil("AL1CE", () -> find(invite.findViewById(R.id.tv_my_invite_code), "AL1CE") != null);
        ((EditText) invite.findViewById(R.id.et_invite_code)).setText("B0B22");
        tap(invite.findViewById(R.id.tv_bind));
        // The bind button's own text changes to 已绑定 on success, which serves as the signal to wait
        // for.
        waitUntil("已绑定", () -> find(invite.findViewById(R.id.tv_bind), "已绑定") != null);
        assertEquals("B0B22", ApiClient.getService(app()).getUserInfo().blockingFirst().getData().getInviteByCode());
        // the header is one row on a coloured bar: the white title at its centre, 关闭 at its right closes the page
        View bar = ((ViewGroup) invite.findViewById(R.id.cabl)).getChildAt(0);
        TextView title = find(bar, "邀请码");
        TextView close = find(bar, "关闭");
        // The cast holds only while the bar's background is a plain colour; a title coloured the
        // same as the bar could not be seen.
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor());
        Rect header = new Rect();
        Rect titleShown = new Rect();
        Rect closeShown = new Rect();
        bar.getGlobalVisibleRect(header);
        title.getGlobalVisibleRect(titleShown);
        close.getGlobalVisibleRect(closeShown);
        // The delta of 1 allows for pixel rounding when centres of odd widths are halved; the int
        // arguments widen to the double overload.
        assertEquals(header.centerX(), titleShown.centerX(), 1);
        assertEquals(titleShown.centerY(), closeShown.centerY(), 1);
        // The close button's right edge must sit flush with the bar's right edge, with no margin.
        assertEquals(header.right, closeShown.right);
        click("关闭");
        waitUntil("the invite page closed", invite::isFinishing);

        tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        SettingActivityNew settings = startNext(SettingActivityNew.class);
        tap(settings.findViewById(R.id.rl_location));
        LocationActivity location = startNext(LocationActivity.class);
        // The location list is expected to hold exactly 4 rows.
        assertEquals(4, ((ListView) location.findViewById(R.id.lv_location)).getCount());
    }

    @Test
    public void aRefusedIntroductionKeepsItsScreen() throws Exception {
        MineActivity mine = openMine();
        tap(mine.findViewById(R.id.rl_user_info));
        tap(startNext(PersonSettingActivity.class).findViewById(R.id.rl_introduce));
        EditIntroduceActivity edit = startNext(EditIntroduceActivity.class);
        // Resetting the server drops alice's session, so the save that follows is refused with the
        // toast "not logged in".
        server.server().reset(); // the session ends on the server
        ((EditText) edit.findViewById(R.id.et_introduce)).setText("Runs by the river");
        tap(edit.findViewById(R.id.tv_save));
        waitUntil("the refusal", () -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must leave the editor open, so the typed text is not lost.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void locationRowsShowTheirAddresses() {
        MineActivity mine = openMine();
        tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        tap(startNext(SettingActivityNew.class).findViewById(R.id.rl_location));
        LocationActivity location = startNext(LocationActivity.class);
        // texts collects the row texts in list order, so both the order and the count of 4 are
        // checked.
        assertEquals(List.of("0", "1", "2", "3"), texts(location.findViewById(R.id.lv_location)));
    }

    @Test
    public void editsTheNickname() throws InterruptedException {
        MineActivity mine = openMine();
        tap(mine.findViewById(R.id.rl_user_info));
        PersonSettingActivity person = startNext(PersonSettingActivity.class);
        // On this screen the nickname is an editable field, despite the tv prefix in its id.
        EditText nickname = person.findViewById(R.id.tv_nickname);
        waitUntil("Alice Chen", () -> find(nickname, "Alice Chen") != null);

        nickname.setText("Alice W");
        tap(person.findViewById(R.id.tv_save_nickname));
        waitUntil("the nickname saved", () -> "Alice W".equals(nicknameOnServer()));
        // A single space counts as an empty nickname.
        nickname.setText(" ");
        // A tap inside the save button's interval would be dropped, and then the refusal would
        // never actually be tested.
        Thread.sleep(600); // the save button's safe-click interval
        tap(person.findViewById(R.id.tv_save_nickname));
        // A refusal changes nothing that can be waited for, so a fixed pause gives any save time
        // to arrive before the stored name is checked.
        Thread.sleep(500);
        assertEquals("an empty nickname is refused", "Alice W", nicknameOnServer());

        tap(person.findViewById(R.id.iv_back));
        // MineActivity opened the person screen for a result; RESULT_OK is delivered by hand so
        // the centre reloads and shows the new name.
        shadowOf(mine).receiveResult(shadowOf(mine).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil("Alice W", () -> find(mine.findViewById(R.id.tv_name), "Alice W") != null);
    }

    /** alice, logged in, opens MineActivity */
    private static MineActivity openMine() {
        login("alice", "alice123");
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(MineActivity.class);
        // Waiting for the name means every test starts with the profile already loaded, so the
        // person screen and rows read alice's data.
        waitUntil("Alice Chen", () -> find(mine.findViewById(R.id.tv_name), "Alice Chen") != null);
        return mine;
    }

    /**
     * Reads the nickname the server stores, blocking until the call returns.
     */
    private static String nicknameOnServer() {
        return ApiClient.getService(app()).getUserInfo().blockingFirst().getData().getNickname();
    }
}
