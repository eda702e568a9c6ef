/*
 * Runs three account flows against the server the rule provides: registration from the login
 * screen, a password change, and an account deletion. The last two are reached through
 * openAccountSafety. That helper logs in, opens MineActivity by its class name through the router
 * and walks through settings to account safety. It keeps the MineActivity in a field so the
 * deletion test can inspect it afterwards. Each test confirms its outcome with the static login
 * helper, which calls the login service directly.
 */
package com.mivefen.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.bm_me.MineActivity;
import com.mivefen.bm_me.activity.RequestDestroyUserActivity;
import com.mivefen.bm_me.activity.SettingActivityNew;
import com.mivefen.bm_me.activity.UserSafeActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import router.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Register from the login screen; change the password from the centre's settings, account safety (which shows the
 * bound phone), on a phone's screen; a deletion request from account safety logs the user out for good, the centre
 * under it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** the centre account safety was opened from */
    private MineActivity mine;

    /** alice, logged in, opens account safety from the settings entry of MineActivity */
    private UserSafeActivity openAccountSafety() {
        Screens.login("alice", "alice123");
        // MineActivity is started by its class name through ActivityNavigator; startNext then
        // builds the activity that call started.
        ActivityNavigator.startActivity(Screens.caller(), "com.mivefen.bm_me.MineActivity");
        mine = Screens.startNext(MineActivity.class);
        // Each startNext takes the activity the previous tap started: the centre's row opens
        // settings, and the settings row opens account safety.
        Screens.tapRow(mine.findViewById(R.id.mcel_more), "系统设置");
        SettingActivityNew settings = Screens.startNext(SettingActivityNew.class);
        Screens.tap(settings.findViewById(R.id.rl_account_safe));
        return Screens.startNext(UserSafeActivity.class);
    }

    private static FSNewsResultBaseBean<UserInfo> login(Activity context, String account, String password) {
        // The values are joined into the JSON unescaped, so they must hold no quote or backslash;
        // the ones passed here are only letters and digits.
        String json = "{\"userName\":\"" + account + "\",\"password\":\"" + password + "\"}";
        // blockingFirst waits for the service's first answer, so callers can check the result at
        // once.
        return ApiClient.getService(context).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .blockingFirst();
    }

    @Test
    public void registersANewAccount() {
        LoginHelper.openLoginActivity(Screens.caller());
        LoginActivity login = Screens.startNext(LoginActivity.class);
        Screens.tap(login.findViewById(R.id.tv_register));
        RegisterActivity register = Screens.startNext(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_mobile)).setText("13800000009");
        ((EditText) register.findViewById(R.id.et_password)).setText("carol789");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("Carol Wu");
        Screens.tap(register.findViewById(R.id.tv_register));
        // The register screen finishing marks the end of registration; the toast and the login
        // below confirm it worked.
        Screens.waitUntil("the registration", register::isFinishing);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Logging in with the new mobile and password returns the nickname entered at
        // registration, which shows the account was stored.
        assertEquals("Carol Wu", login(register, "13800000009", "carol789").getData().getNickname());
    }

    @Test
    public void changesThePasswordFromAccountSafety() {
        UserSafeActivity safe = openAccountSafety();
        TextView phone = safe.findViewById(R.id.tv_phone);
        Screens.waitUntil("the bound phone", () -> phone.getText().length() > 0);
        // The bound phone loads after the screen opens, and only its leading digits are compared.
        assertTrue(phone.getText().toString().startsWith("138"));

        Screens.tap(safe.findViewById(R.id.rl_change_pwd));
        ChangePwdActivity change = Screens.startNext(ChangePwdActivity.class);
        ((EditText) change.findViewById(R.id.et_old_password)).setText("alice123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("alice456");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("alice456");
        Screens.tap(change.findViewById(R.id.tv_confirm));
        Screens.waitUntil("the password changed", change::isFinishing);

        assertEquals(change.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        // A result above 0 is an accepted login and 0 or below a refusal, so the new password
        // works and the old one no longer does.
        assertTrue(login(change, "alice", "alice456").getResult() > 0);
        assertTrue(login(change, "alice", "alice123").getResult() <= 0);
    }

    @Test
    public void deletesTheAccountAndLogsOut() {
        UserSafeActivity safe = openAccountSafety();
        Screens.tap(safe.findViewById(R.id.rl_destroy));
        RequestDestroyUserActivity destroy = Screens.startNext(RequestDestroyUserActivity.class);
        Screens.tap(destroy.findViewById(R.id.tv_apply));
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement box in the dialog the apply tap opened must be checked before confirming.
        Screens.tap(agreement.findViewById(R.id.iv_agreement_check));
        Screens.tap(agreement.findViewById(R.id.tv_logout_confirm));
        // Waits for the stored login to be cleared, not for any screen to change.
        Screens.waitUntil("logged out", () -> !LoginHelper.isLogin(destroy));

        // The deletion starts a fresh MineActivity, which shows its logged-out block.
        assertEquals(View.VISIBLE, Screens.startNext(MineActivity.class).findViewById(R.id.ll_no_login).getVisibility());
        // going back, the centre account safety was opened from shows no user either
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());
        // In the earlier centre, the user block is INVISIBLE rather than GONE while the no-login
        // block shows.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.rl_user_info).getVisibility());
        // The deleted account can no longer log in with its old password.
        assertTrue(login(destroy, "alice", "alice123").getResult() <= 0);
    }
}
