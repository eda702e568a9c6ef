/*
 * Collects an account and password, posts them as a JSON body to the login endpoint off the main
 * thread, and on a positive answer records the user, broadcasts login events and hands the user
 * back to the caller. initData binds the two fields before initViews wires the back, register and
 * login taps, so a login tap finds its fields bound. login checks the input and sends the request,
 * onNext filters out failed answers, and onLoggedIn stores the state and finishes the screen with
 * RESULT_OK.
 */
package com.mivefen.main_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import listener.SafeClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Account and password login. On success the user is stored in the preferences ("isLogin", "id",
 * "headImg", "nickname") where LoginHelper and the other screens read it, the session cookie is
 * kept by the API client, login events are posted, and the result carries newUserId, isLogin,
 * userInfo and isOtherLogin.
 */
public class LoginActivity extends ButterKnifeActivity {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The account is trimmed but the password is passed as typed, so spaces inside a
                // password reach the server; an account of only spaces becomes empty and is
                // refused by login.
                login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
    }

    private void login(String account, String password) {
        // An empty field shows a toast and returns before any request, so no progress dialog is
        // opened for it.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils2.showShortToastText(asContext(), getString(R.string.login_input_empty));
            return;
        }
        JSONObject json = new JSONObject();
        // The keys are fixed non-null strings and the values are strings, so the catch is not
        // reached with these inputs.
        try {
            json.put("userName", account);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body goes out as UTF-8 JSON, for example {"userName":"alice","password":"alice123"}
        // for the test user.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The progress shown here is dismissed in onNext and in onError; onComplete does nothing,
        // so those two paths must each close it.
        showProgress();
        // The request runs on the io scheduler and its answer is delivered on the main thread,
        // where the toasts and the activity calls below are made.
        ApiClient.getService(asContext()).login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> result) {
                        dismissProgress();
                        // A null answer, a result code of zero or below, or missing data counts as
                        // failure: a null answer shows the generic login_failed text, while the
                        // other cases show the server's own message.
                        if (result == null || result.getResult() <= 0 || result.getData() == null) {
                            ToastUtils2.showShortToastText(asContext(), result == null
                                    ? getString(R.string.login_failed) : result.getMsg());
                            return;
                        }
                        onLoggedIn(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors all end in the generic failure text; the
                        // error itself is not shown.
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getString(R.string.login_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The preferences are written before the events are posted, so any subscriber that reads them
     * on delivery already sees the new user.
     */
    private void onLoggedIn(UserInfo user) {
        preferences.putBoolean("isLogin", true);
        preferences.putBoolean("isOtherLogin", false);
        preferences.putString("id", user.getUserId());
        preferences.putString("headImg", user.getHeaderImg());
        preferences.putString("nickname", user.getNickname());

        // Two events go out on the default bus: an EventMessage of the login-success type flagged
        // as successful and to refresh, and a MessageEvent of the login type with an empty
        // payload.
        EventMessage event = new EventMessage(EventMessage.TYPE_LOGIN_SUCCESS);
        event.setSuccess(true);
        event.setRefresh(true);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_LOGIN, ""));

        // These extras let a screen that started this one for a result see the new user without
        // reading preferences; userInfo is put as the UserInfo object itself, which putExtra
        // accepts only for Parcelable or Serializable types.
        Intent data = new Intent();
        data.putExtra("newUserId", user.getUserId());
        data.putExtra("isLogin", true);
        data.putExtra("userInfo", user);
        data.putExtra("isOtherLogin", false);
        // setResult has to come before finish for the caller to receive RESULT_OK with these
        // extras.
        setResult(RESULT_OK, data);
        finish();
    }
}
