/*
 * Binds a phone number to the account using an SMS code. Tapping the code button checks the number
 * format, passes a captcha through CaptchaHelper, then asks the server to send a code. A
 * successful send starts a 60-second countdown driven by timerHandler and saves the send time in
 * preferences, which initData reads on the next launch to resume the wait. Tapping tv_login checks
 * both fields and posts the phone and code to updatePhone; on a positive result it broadcasts a
 * bind-changed event on EventBus and closes. The countdown field is shared by the handler, the
 * code button's guard and the restore step in initData.
 */
package com.mivefen.bm_me.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.CaptchaHelper;
import com.mivefen.base.model.CodeInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.PhoneUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import callback.ResultCallback;

import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends ButterKnifeActivity {

    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.btn_return)
    Button btn_return;

    @BindView(R.id.right_layout)
    LinearLayout right_layout;

    @BindView(R.id.tv_get_message_code)
    TextView tv_get_message_code;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_password)
    EditText et_password;

    /**
     * Set from the data of the last successful code send.
     */
    private CodeInfo codeInfo;

    private int countdown = 0;   // 倒计时秒数

    /**
     * Created on the first -4 reply to a code request and reused after that.
     */
    private com.mivefen.widget.commonwindow.CommonWindowDialog messageDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Created with the activity on the main thread, so message 0 runs there and may update the
     * label. Each tick re-posts itself one second later until countdown reaches zero. Starting
     * from 60, the label reads 59, 58 … 0, and the tick after 0 takes the else branch.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 每秒刷新一次倒计时
                case 0:
                    if (countdown > 0) {
                        --countdown;
                        tv_get_message_code.setText("重新发送(" + countdown + ")");
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // Clearing the stored send time makes initData show the default label on
                        // later launches once the wait is over.
                        preferences.putInt("messageCodeBindTime", 0);
                        tv_get_message_code.setText(getString(R.string.text_get_code_message));
                        // Drops any tick still queued, so the loop ends here.
                        timerHandler.removeMessages(0);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        right_layout.setVisibility(View.GONE);
        iv_back.setColorFilter(Color.BLACK);
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithAnimation();
            }
        });
        // One watcher serves both fields because it re-reads both of them on every change.
        LoginInputWatcher mInputWatcher = new LoginInputWatcher();
        et_phone.addTextChangedListener(mInputWatcher);
        et_password.addTextChangedListener(mInputWatcher);

        tv_get_message_code.setVisibility(View.VISIBLE);

        // The second field is reused for the SMS code: it is emptied, given a code hint and
        // switched to a numeric keyboard. The hint matters because validateInput shows it as the
        // toast when the field is empty.
        et_password.setText("");
        et_password.setHint(R.string.string_please_input_your_message_code);
        et_password.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        tv_login.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // If a field is empty, the request stops here and that field's hint is shown as
                // the toast.
                if (!validateInput()) {
                    return;
                }
                KeyboardUtils.hideSoftInput(asContext(), tv_login);

                showProgress();

                JSONObject requestBody = new JSONObject();
                try {
                    String phone = et_phone.getText().toString();
                    String code = et_password.getText().toString();
                    requestBody.put("phone", phone);
                    requestBody.put("mobileCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent as a JSON body with the keys phone and mobileCode.
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), requestBody.toString());

                ApiClient.getService(asContext()).updatePhone(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FSNewsResultBaseBean<Object> data) {
                                // The progress indicator is hidden before the response is read,
                                // and an update call may answer with null data.
                                dismissProgress();
                                if (data != null) {
                                    ToastUtils2.showMessage(asContext(), data.getMsg());
                                    int result = data.getResult();
                                    // Only a positive result counts as bound. Any other result
                                    // leaves the screen open after the server message is shown.
                                    if (result > 0) {
                                        // 绑定成功，发送事件通知
                                        EventMessage eventMessage = new EventMessage(EventMessage.TYPE_BIND_INFO_CHANGED);
                                        EventBus.getDefault().post(eventMessage);
                                        finishWithAnimation();
                                    }
                                }
                            }

                            // Any stream error shows a generic message and keeps the screen open.
                            @Override
                            public void onError(Throwable e) {
                                dismissProgress();
                                ToastUtils2.show(asContext(), asContext().getResources().getString(R.string.erroe_data));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        tv_get_message_code.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Taps are ignored while 1 to 59 seconds remain. At zero or below, or at exactly
                // 60, a new request goes through.
                if (countdown < 60 && countdown > 0) {
                    return;
                }

                // Trimmed before the format check, so surrounding spaces do not make a valid
                // number fail.
                String phone = et_phone.getText().toString().trim();
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtils2.show(asContext(), getString(R.string.text_input_phone_num));
                    return;
                }
                requestMessageCode(phone);
            }
        });

        // Resumes a wait that outlived the activity; the saved value is a send time in seconds.
        // Example: saved 1000 and now 1010 give countdown 50, so the label shows 重新发送(50) and
        // starts ticking. With now 1070, countdown is -10 and the default label is shown.
        int registerMessageCodeTime = preferences.getInt("messageCodeBindTime", 0);
        int messageCodeTime = (int) (System.currentTimeMillis() / 1000);
        countdown = 60 - (messageCodeTime - registerMessageCodeTime);  // 剩余时间
        // A saved 0 means no wait is pending. A countdown of 60, meaning the same second as the
        // send, falls outside the 1 to 59 window and also gets the default label.
        if (registerMessageCodeTime != 0 && countdown <= 59 && countdown > 0) {
            tv_get_message_code.setText("重新发送(" + countdown + ")");
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            tv_get_message_code.setText(getString(R.string.text_get_code_message));
        }
    }

    /**
     * The captcha must pass first. Its ticket is then sent with the phone number to sendPhoneCode.
     */
    public void requestMessageCode(final String phone) {
        CaptchaHelper.verify(asContext(), new ResultCallback<String>() {
            @Override
            public void onFailure(String error) {
                FsLog.error(error);
                dismissProgress();
                ToastUtils2.show(asContext(), error);
            }

            @Override
            public void onSuccess(String ticket) {
                showProgress();

                ApiClient.getService(asContext()).sendPhoneCode(phone, ticket)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsResultBaseBean<CodeInfo>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FSNewsResultBaseBean<CodeInfo> data) {
                                dismissProgress();
                                // A reply without data shows nothing, not even the server message.
                                if (data != null && data.getData() != null) {
                                    int result = data.getResult();
                                    if (result > 0) {
                                        codeInfo = data.getData();
                                        // Starts the wait at 60 and stores the send time in
                                        // seconds, the value initData compares against on the next
                                        // launch.
                                        countdown = 60;
                                        tv_get_message_code.setText("重新发送(" + countdown + ")");
                                        timerHandler.sendEmptyMessageDelayed(0, 1000);

                                        int messageCodeTime = (int) (System.currentTimeMillis() / 1000);
                                        preferences.putInt("messageCodeBindTime", messageCodeTime);
                                        ToastUtils2.showRes(asContext(), R.string.string_code_message_is_send);
                                    } else if (result == -4) {
                                        if (messageDialog == null) {
                                            messageDialog = new com.mivefen.widget.commonwindow.CommonWindowDialog(asContext());
                                        }
                                        String title = "";
                                        String content = "";
                                        try {
                                            title = data.getData().getTitle();
                                            content = data.getData().getContent();
                                        } catch (Exception ignored) {
                                        }

                                        messageDialog.showTitleAndContent(title, content);
                                    } else {
                                        // Any other non-positive result shows the server message.
                                        ToastUtils2.show(asContext(), data.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                FsLog.error(e.toString());
                                dismissProgress();
                                ToastUtils2.show(asContext(), asContext().getResources().getString(R.string.erroe_data));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Checks only that each field is non-empty. The phone format is checked in the code button's
     * handler, not here.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils2.show(asContext(), et_phone.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils2.show(asContext(), et_password.getHint().toString());
            return false;
        }
        return true;
    }

    /**
     * Updates the selected state of tv_login as the fields change. The click handler does not read
     * this state and runs its own validation.
     */
    private class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The parameter s is ignored and both fields are read, so it does not matter which
            // field changed.
            boolean phoneNotEmpty = et_phone.getText().length() > 0;
            boolean passwdNotEmpty = et_password.getText().length() >= 3;

            // 手机号不为空且验证码至少3位时才选中，否则取消选中
            if (phoneNotEmpty && passwdNotEmpty) {
                tv_login.setSelected(true);
            } else {
                tv_login.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
