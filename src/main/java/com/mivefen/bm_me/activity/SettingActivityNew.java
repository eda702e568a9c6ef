/*
 * initData finds the log-out row and initViews sets up everything else, so that order is required.
 * Log out calls the server, then clears the local login through clearLogin whether the call
 * succeeds or fails. clearLogin resets the stored login preferences and the saved and in-memory
 * session values, notifies other screens over EventBus, and closes this screen.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.view.View;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.socialcircle.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import listener.SafeClickListener;

/**
 * App settings: account safety, location list, system messages, and log out (shown when logged
 * in), which ends the session on the server and clears the stored login.
 */
public class SettingActivityNew extends ButterKnifeActivity {
    private View logoutView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        logoutView = findViewById(R.id.tv_logout);
    }

    @Override
    protected void initViews() {
        // Login state is read once here, when the views are set up.
        logoutView.setVisibility(LoginHelper.isLoggedIn(asContext()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_account_safe).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Checked at tap time: logged-in users get the account safety page, and others are
                // sent to the login screen.
                if (LoginHelper.isLoggedIn(asContext())) {
                    startActivity(new Intent(asContext(), UserSafeActivity.class));
                } else {
                    LoginHelper.openLoginActivity(asContext());
                }
            }
        });
        findViewById(R.id.rl_location).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), LocationActivity.class));
            }
        });
        findViewById(R.id.rl_system_message).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), SystemMessageActivity.class));
            }
        });
        logoutView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        showProgress();
        ApiClient.getService(asContext()).logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnlyInfo onlyInfo) {
                        dismissProgress();
                        // The local logout does not depend on the server's answer: onNext and
                        // onError both clear it, so a failed network call still logs the user out
                        // on this device.
                        clearLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        clearLogin();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void clearLogin() {
        // Both login flags are set to false and the stored id and avatar are blanked.
        preferences.putBoolean("isLogin", false);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", "");
        preferences.putString("headImg", "");
        // The session values are blanked both in storage and in the SessionCookies fields, so
        // neither the stored copy nor the in-memory copy keeps the old session.
        AppSettings.putString(asContext(), "JSESSIONID", "");
        AppSettings.putString(asContext(), "rememberMe", "");
        SessionCookies.rememberMe = "";
        SessionCookies.jsessionId = "";
        // Two events are posted, an EventMessage marked successful and a MessageEvent, each of
        // type TYPE_LOGOUT, so subscribers to either type hear of the logout.
        EventMessage event = new EventMessage(EventMessage.TYPE_LOGOUT);
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_LOGOUT, ""));
        logoutView.setVisibility(View.GONE);
        finish();
    }
}
