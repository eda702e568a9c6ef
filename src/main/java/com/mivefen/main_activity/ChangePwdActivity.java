/*
 * Password change screen. The three fields are found in initData, and the back and confirm buttons
 * are wired in initViews. changePassword checks the input, posts a JSON body with oldPassword and
 * password to updatePassword, and reports the outcome. The request runs on the io scheduler and
 * its reply is handled on the main thread, where the toasts and finish are called. A progress
 * indicator covers the request and is dismissed in both onNext and onError.
 */
package com.mivefen.main_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.model.OnlyInfo;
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
 * Changes the logged-in user's password: the old one and the new one twice.
 */
public class ChangePwdActivity extends ButterKnifeActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initData() {
        oldPasswordEdit = findViewById(R.id.et_old_password);
        newPasswordEdit = findViewById(R.id.et_new_password);
        confirmPasswordEdit = findViewById(R.id.et_confirm_password);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        // The click reaches changePassword only through SafeClickListener.
        findViewById(R.id.tv_confirm).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // Not trimmed, so leading and trailing spaces are part of the password.
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Only the old and new passwords are checked for emptiness; an empty confirmation still
        // fails the match below, because the new password is non-empty.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils2.showShortToastText(asContext(), getString(R.string.login_input_empty));
            return;
        }
        // Exact, case-sensitive comparison: for example, "abc" against "abc " is rejected.
        if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
            ToastUtils2.showShortToastText(asContext(), getString(R.string.password_not_same));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("oldPassword", oldPassword);
            json.put("password", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as JSON text, e.g. {"oldPassword":"a1","password":"b2"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        showProgress();
        ApiClient.getService(asContext()).updatePassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        dismissProgress();
                        // A result above zero counts as success; zero or a negative value shows
                        // the server's message.
                        if (result != null && result.getResult() > 0) {
                            ToastUtils2.showShortToastText(asContext(), getString(R.string.password_changed));
                            // The screen closes only on success; on failure the fields keep their
                            // text for another try.
                            finish();
                        } else {
                            ToastUtils2.showShortToastText(asContext(), result == null
                                    ? getString(R.string.erroe_data) : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // Network or parsing errors show the generic message and leave the screen
                        // open.
                        ToastUtils2.showShortToastText(asContext(), getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
