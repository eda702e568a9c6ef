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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Register from the login screen; change the password from settings, account safety (which shows the bound phone);
 * a deletion request from account safety logs the user out for good.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** alice, logged in, opens account safety from the settings */
    private static UserSafeActivity openAccountSafety() {
        Screens.login("alice", "alice123");
        SettingActivityNew settings = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        settings.findViewById(R.id.rl_account_safe).performClick();
        return Screens.startNext(UserSafeActivity.class);
    }

    private static FSNewsResultBaseBean<UserInfo> login(Activity context, String account, String password) {
        String json = "{\"userName\":\"" + account + "\",\"password\":\"" + password + "\"}";
        return ApiClient.getService(context).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .blockingFirst();
    }

    @Test
    public void registersANewAccount() {
        LoginHelper.openLoginActivity(Screens.caller());
        LoginActivity login = Screens.startNext(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Screens.startNext(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_mobile)).setText("13800000009");
        ((EditText) register.findViewById(R.id.et_password)).setText("carol789");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("Carol Wu");
        register.findViewById(R.id.tv_register).performClick();
        Screens.waitUntil("the registration", register::isFinishing);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Carol Wu", login(register, "13800000009", "carol789").getData().getNickname());
    }

    @Test
    public void changesThePasswordFromAccountSafety() {
        UserSafeActivity safe = openAccountSafety();
        TextView phone = safe.findViewById(R.id.tv_phone);
        Screens.waitUntil("the bound phone", () -> phone.getText().length() > 0);
        assertTrue(phone.getText().toString().startsWith("138"));

        safe.findViewById(R.id.rl_change_pwd).performClick();
        ChangePwdActivity change = Screens.startNext(ChangePwdActivity.class);
        ((EditText) change.findViewById(R.id.et_old_password)).setText("alice123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("alice456");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("alice456");
        change.findViewById(R.id.tv_confirm).performClick();
        Screens.waitUntil("the password changed", change::isFinishing);

        assertEquals(change.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(login(change, "alice", "alice456").getResult() > 0);
        assertTrue(login(change, "alice", "alice123").getResult() <= 0);
    }

    @Test
    public void deletesTheAccountAndLogsOut() {
        UserSafeActivity safe = openAccountSafety();
        safe.findViewById(R.id.rl_destroy).performClick();
        RequestDestroyUserActivity destroy = Screens.startNext(RequestDestroyUserActivity.class);
        destroy.findViewById(R.id.tv_apply).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.ll_agreement).performClick();
        agreement.findViewById(R.id.tv_logout_confirm).performClick();
        Screens.waitUntil("logged out", () -> !LoginHelper.isLogin(destroy));

        MineActivity mine = Screens.startNext(MineActivity.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_login).getVisibility());
        assertTrue(login(destroy, "alice", "alice123").getResult() <= 0);
    }
}
