/*
 * Collects a mobile number, a password and an optional nickname, sends them as one JSON body to
 * the register call of ApiClient's service, and closes the screen when the server reports success.
 * initData looks up the three fields and initViews wires the back and register buttons. register
 * reads the fields that initData filled, so it relies on initData having run before a tap. The
 * request runs on an IO thread and its answer comes back on the main thread. A progress indicator
 * shown before the call is dismissed on both the success path and the error path.
 */
package com.mivefen.main_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.RegisterModel;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;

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
 * Registers an account with a mobile number, a password and a nickname, then returns to login.
 */
public class RegisterActivity extends ButterKnifeActivity {
    private EditText mobileEdit;
    private EditText passwordEdit;
    private EditText nicknameEdit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        mobileEdit = findViewById(R.id.et_mobile);
        passwordEdit = findViewById(R.id.et_password);
        nicknameEdit = findViewById(R.id.et_nickname);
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
                register();
            }
        });
    }

    private void register() {
        // The mobile number is trimmed but the password is sent exactly as typed, so leading or
        // trailing spaces count as part of the password.
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Only mobile and password are required; an empty nickname still goes out as an empty
        // string under the nickname key.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtils2.showShortToastText(asContext(), getString(R.string.login_input_empty));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password", password);
            json.put("nickname", nicknameEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three keys go out as one UTF-8 JSON request body rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        showProgress();
        ApiClient.getService(asContext()).register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<RegisterModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<RegisterModel> result) {
                        dismissProgress();
                        // A result code above zero is the only success case. A code of 1 shows the
                        // success toast and closes the screen, while 0 or a negative code shows
                        // the server's own message and keeps the form open for another try.
                        if (result != null && result.getResult() > 0) {
                            ToastUtils2.showShortToastText(asContext(), getString(R.string.register_success));
                            finish();
                        } else {
                            // A null answer has no message of its own, so the generic failure text
                            // is shown instead.
                            ToastUtils2.showShortToastText(asContext(), result == null
                                    ? getString(R.string.register_failed) : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // Network failures and parse failures all end here with the same generic
                        // text, and the form stays open.
                        ToastUtils2.showShortToastText(asContext(), getString(R.string.register_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
