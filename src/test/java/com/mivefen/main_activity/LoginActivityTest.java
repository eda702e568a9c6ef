/*
 * Opens LoginActivity through LoginHelper and submits credentials through its fields. submit waits
 * for either outcome, so one helper serves both tests. An accepted login is checked through the
 * result, the login state and the stored nickname; a refused one is checked through the toast.
 */
package com.mivefen.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoginHelper opens the login screen; it logs in against the stand-in, or refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    private LoginActivity open() {
        LoginHelper.openLoginActivity(Screens.caller());
        return Screens.startNext(LoginActivity.class);
    }

    private static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Screens.tap(login.findViewById(R.id.tv_login));
        // The wait ends on either the screen finishing (accepted) or any toast (refused), so
        // neither test hangs on the other's outcome.
        Screens.waitUntil("the login's answer", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void logsInAndStoresTheUser() {
        LoginActivity login = open();
        submit(login, "alice", "alice123");

        assertTrue(login.isFinishing());
        // The caller receives RESULT_OK, with the new user's id in the result intent's newUserId
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginHelper.isLogin(login));
        // The nickname is read back from PreferenceStore under the nickname key.
        assertEquals("Alice Chen", PreferenceStore.getInstance(login).getString("nickname", ""));
        assertEquals("u1", shadowOf(login).getResultIntent().getStringExtra("newUserId"));
    }

    @Test
    public void refusesAWrongPassword() {
        LoginActivity login = open();
        submit(login, "alice", "wrong");

        // A refused login leaves the screen open and no user logged in.
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin(login));
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
    }
}
