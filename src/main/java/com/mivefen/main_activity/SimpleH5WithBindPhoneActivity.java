/*
 * Opens the login screen on top of the page when the stored isLogin flag is false, then reloads
 * the page once on return if the flag has turned true.
 */
package com.mivefen.main_activity;

import android.os.Bundle;

import router.ActivityNavigator;

/**
 * The web page of SimpleH5Activity for pages that need a signed-in user with a bound phone: a user
 * who is not logged in is sent to the login screen first, and the page reloads on return.
 */
public class SimpleH5WithBindPhoneActivity extends SimpleH5Activity {

    private boolean loginRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!preferences.getBoolean("isLogin", false)) {
            loginRequested = true;
            ActivityNavigator.startActivity(this, "com.mivefen.main_activity.LoginActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user comes back without logging in, the flag stays set, so a later resume after a
        // successful login still reloads.
        if (loginRequested && preferences.getBoolean("isLogin", false)) {
            loginRequested = false;
            webView.reload();
        }
    }
}
