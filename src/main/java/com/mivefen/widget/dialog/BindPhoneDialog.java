/*
 * Collects a phone number and SMS code in a centred dialog and submits both to bind the phone to
 * the account. Tapping the code label first runs a captcha, then requests an SMS code, then starts
 * a one-second countdown driven by countdownHandler. The start time of that countdown is saved in
 * preferences under "regcodeTime", so initView can resume the countdown if the dialog is reopened.
 * Submitting posts a JSON body through ApiClient and closes the dialog only on a positive result.
 * The dialog can't be cancelled by back or outside taps; only the cancel button closes it, and it
 * then calls the optional cancelListener.
 */
package com.mivefen.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.helper.CaptchaHelper;
import com.mivefen.base.model.CodeInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.PhoneUtils;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import com.mivefen.widget.commonwindow.CommonWindowDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号弹窗
 */

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

    private TextView countdownView;
    private EditText codeInput;
    private EditText phoneInput;
    private Button submitButton;
    private Button cancelButton;
    protected PreferenceStore preferences;
    /**
     * Seconds left before another code may be requested; the get-code tap is ignored only while it
     * is between 1 and 59, and initView may leave it negative or above 59, in which case the
     * default label shows.
     */
    private int countdownSeconds;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Each message 0 lowers the count and posts itself again one second later, so
                    // from 1 the label shows "重新发送(0)" for one tick, and the next tick clears
                    // "regcodeTime" and restores the default label instead of posting again.
                    if (countdownSeconds > 0) {
                        countdownSeconds--;
                        countdownView.setText("重新发送(" + countdownSeconds + ")");
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // 倒计时结束，重置发送验证码的时间
                        preferences.putInt("regcodeTime", 0);
                        countdownView.setText(getContext().getString(R.string.get_verify_code));
                        countdownHandler.removeMessages(0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private View.OnClickListener cancelListener;
    private CommonWindowDialog commonWindow;

    public BindPhoneDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_phone;
    }

    @Override
    protected void initView() {
        preferences = PreferenceStore.getInstance(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer division runs first, so a 1080-wide screen gives 1080/4*3 = 810, and a 1082-wide
        // one also gives 810.
        params.width = ScreenUtils.getScreenWidth(getContext()) / 4 * 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // 不可取消，需要点击取消按钮才可以退出
        this.setCancelable(false);
        countdownView = (TextView) findViewById(R.id.tv_get_code);
        codeInput = (EditText) findViewById(R.id.et_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        countdownView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 恢复短信验证码的倒计时显示
        int regcodeTime = preferences.getInt("regcodeTime", 0);
        // Remaining seconds are 60 minus the time elapsed since the code was sent; a code sent 15
        // seconds ago gives 45, so the label reads "重新发送(45)" and ticking resumes.
        countdownSeconds = 60 - ((int) (System.currentTimeMillis() / 1000) - regcodeTime);
        // A stored 0 means no pending countdown; above 59 means no full second has passed (or the
        // clock went back), and at most 0 means the minute is over. All three show the default
        // label instead of a countdown.
        if (regcodeTime == 0 || countdownSeconds > 59 || countdownSeconds <= 0) {
            countdownView.setText(getContext().getString(R.string.get_verify_code));
        } else {
            countdownView.setText("重新发送" + "(" + countdownSeconds + ")");
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 点击取消按钮后的回调
     *
     * @param cancelClick 取消按钮点击后调用的事件
     */
    public void setCancelListener(View.OnClickListener cancelClick) {
        this.cancelListener = cancelClick;
    }

    @Override
    public void onClick(View v) {
        // Submit is blocked unless both fields are non-empty; the phone and code are then sent
        // exactly as typed, without trimming.
        if (v == submitButton) {
            if (!validateInput()) {
                return;
            }
            showLoading();
            JSONObject requestData = new JSONObject();
            try {
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                requestData.put("phone", phone);
                requestData.put("mobileCode", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is a JSON object holding only "phone" and "mobileCode"; if a put fails, the
            // exception is printed and whatever was already added is still sent.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());


            ApiClient.getService(getContext()).updatePhone(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<Object> returnData) {
                            // The reply's data is not read, so a reply with null data, as
                            // failures often give, still hides the loading indicator and shows
                            // its message.
                            if (returnData != null) {
                                ToastUtils2.showCenterToast(getContext(), returnData.getMsg());
                                hideLoading();
                                // Only a positive result closes the dialog; otherwise the server
                                // message is shown and the inputs stay, so the user can correct
                                // them and resubmit.
                                if (returnData.getResult() > 0) {
                                    dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport failure hides the loading indicator and shows a generic
                            // network error, not any server message.
                            hideLoading();
                            ToastUtils2.showShortToastText(getContext(), getContext().getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else if (v == cancelButton) {
            // The listener receives a new, detached View rather than the cancel button itself, so
            // it must not rely on the view it is given.
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(new View(getContext()));
            }
        } else if (v == countdownView) {
            // A repeat request is ignored while the countdown is between 1 and 59 seconds.
            if (countdownSeconds < 60 && countdownSeconds > 0) {
                return;
            }
            // Unlike submit, the phone is trimmed here and must pass PhoneUtils.isValidPhone
            // before a code is requested; an empty field shows the field's hint as the message.
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showCustomToast(getContext(), phoneInput.getHint().toString());
                return;
            }
            if (!PhoneUtils.isValidPhone(phone)) {
                ToastUtils2.showCustomToastRes(getContext(), R.string.phone_format_error);
                return;
            }

            requestVerifyCode(phone);
        }
    }

    private void requestVerifyCode(String phone) {
        // 请求验证码
        CaptchaHelper.startCaptcha(getContext(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String validate) {
                // 验证成功后请求短信验证码
                showLoading();
                ApiClient.getService(getContext()).getMobileCode(phone, validate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsResultBaseBean<CodeInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FSNewsResultBaseBean<CodeInfo> returnData) {
                                hideLoading();
                                // A reply without data is dropped with no message, even when its
                                // result is positive, so no countdown starts in that case.
                                if (returnData == null || returnData.getData() == null) {
                                    return;
                                }
                                if (returnData.getResult() > 0) {
                                    // The count is set to 60, and the send time is stored in
                                    // seconds so initView can rebuild the remaining time later.
                                    countdownSeconds = 60;
                                    countdownView.setText("重新发送" + "(" + countdownSeconds + ")");
                                    // 开始倒计时
                                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                                    preferences.putInt("regcodeTime", (int) (System.currentTimeMillis() / 1000));
                                    ToastUtils2.showShortToast(getContext(), R.string.verify_code_sent);
                                } else if (returnData.getResult() == -4) {
                                    // Result -4 shows the title and content from the reply in a
                                    // CommonWindowDialog, which is created on first use and reused
                                    // afterwards; if reading them throws, empty strings are shown.
                                    if (commonWindow == null) {
                                        commonWindow = new CommonWindowDialog(getContext());
                                    }
                                    String title = "";
                                    String content = "";
                                    try {
                                        title = returnData.getData().getTitle();
                                        content = returnData.getData().getContent();
                                    } catch (Exception ex) {

                                    }
                                    commonWindow.showTitleAndContent(title, content);
                                } else {
                                    // Any other non-positive result shows the server message as a
                                    // toast.
                                    ToastUtils2.showShortToastText(getContext(), returnData.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                ToastUtils2.showShortToastText(getContext(), getContext().getResources().getString(R.string.network_error));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed captcha shows its own error text, and no SMS code is requested.
                hideLoading();
                ToastUtils2.showShortToastText(getContext(), errorMsg);
            }
        });
    }

    /**
     * 校验输入的数据
     *
     * @return 结果
     */
    private boolean validateInput() {
        // 判断手机号是否为空
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            // Checks stop at the first empty field, phone first, and show that field's hint as the
            // toast message.
            ToastUtils2.showCustomToast(getContext(), phoneInput.getHint().toString());
            return false;
        }
        // 判断验证码是否为空
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils2.showCustomToast(getContext(), codeInput.getHint().toString());
            return false;
        }
        return true;
    }
}
