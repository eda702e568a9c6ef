/*
 * Shows the user's invite count and own invite code, and lets them copy it, share it, or bind
 * someone else's code once. initViews fetches user info on an IO thread and handles the reply on
 * the main thread. A result above zero caches the info in userInfo and calls showInviteInfo, which
 * either opens the input box or switches to showBoundState. initData wires the title bar and the
 * click handlers, and the copy, bind and share actions need userInfo to be loaded first. A
 * successful bind writes the submitted code back into the cached userInfo and locks the input
 * through showBoundState.
 */
package com.mivefen.bm_me.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.share.InviteSharePopup;
import com.mivefen.widget.commonactionbarlayout.CommonActionBarLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import listener.SafeClickListener;

public class InviteCodeBindActivity extends ButterKnifeActivity {
    //    返回按钮
    @BindView(R.id.iv_back)
    ImageView iv_back;
    //    普通标题栏
    @BindView(R.id.cabl)
    CommonActionBarLayout cabl;
    //    邀请人数
    @BindView(R.id.tv_invite_count)
    TextView tv_invite_count;
    //    我的邀请码
    @BindView(R.id.tv_my_invite_code)
    TextView tv_my_invite_code;
    //    复制
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    //    绑定
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    //    邀请码（输入框）
    @BindView(R.id.et_invite_code)
    EditText et_invite_code;
    //    分享好友
    @BindView(R.id.tv_share_friend)
    TextView tv_share_friend;

    /**
     * Built on the first share tap and reused for later taps.
     */
    private InviteSharePopup shareHelper;//邀请分享好友弹窗
    /**
     * Null until getUserInfo returns a result above zero. Until then, copy and share ignore taps
     * and bind shows an error toast.
     */
    private UserInfo userInfo;//缓存用户信息
    /**
     * Holds the code last sent to bindInvite, so the response handler can store it in userInfo.
     */
    private String inviteCode="";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invite_code;
    }

    /**
     * Fills the count and code labels, then picks the input state by whether the user already has
     * a bound inviter code. An empty or null code leaves the box editable and focused; otherwise
     * showBoundState takes over.
     */
    private void showInviteInfo(UserInfo userInfo) {
        tv_invite_count.setText(userInfo.getInviteNumber());
        tv_my_invite_code.setText(userInfo.getInviteCode());
        if (TextUtils.isEmpty(userInfo.getInviteByCode())) {
//            未绑定邀请码
            tv_bind.setText("绑定");
            tv_bind.setClickable(true);
//            邀请码输入框设置为可输入状体，且获取焦点
            et_invite_code.setFocusableInTouchMode(true);
            et_invite_code.setFocusable(true);
            et_invite_code.requestFocus();
        } else {
//            已绑定
            showBoundState();
        }
    }

    /**
     * Reads the field userInfo, so it may only run after that field is set. Locks the bind label
     * and the input, and replaces the input text with a fixed prefix followed by the bound code,
     * coloring just the code.
     */
    private void showBoundState() {
        tv_bind.setText("已绑定");
        tv_bind.setClickable(false);
//      设置邀请码输入框的文字颜色
        et_invite_code.setTextColor(getResources().getColor(R.color.item_component_text_color));
//      设置邀请码文字
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String invite_code = userInfo.getInviteByCode();
        String invite_bind_code = "对方邀请码  " + invite_code;
        builder.append("对方邀请码  ").append(invite_code);
//      设置邀请码文字颜色
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_title)), "对方邀请码  ".length(), invite_bind_code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_invite_code.setText(builder);
        // Turning off both focus modes keeps the user from editing the shown code.
        et_invite_code.setFocusable(false);
        et_invite_code.setFocusableInTouchMode(false);
    }

    @Override
    protected void initViews() {
        // Both onNext and onError dismiss this progress. When the response or its data is null,
        // the progress is dismissed and nothing else changes.
        showProgress();
        ApiClient.getApiService(asContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> userInfoFSNewsResultBaseBean) {
                        dismissProgress();
                        if (userInfoFSNewsResultBaseBean != null) {
                            if (userInfoFSNewsResultBaseBean.getData() != null
                             ) {
                                // Only a result above zero counts as success here. Otherwise the
                                // server message is shown and userInfo stays null.
                                if (userInfoFSNewsResultBaseBean.getResult() > 0) {
                                    userInfo=userInfoFSNewsResultBaseBean.getData();
                                    showInviteInfo(userInfo);
                                } else {
                                    ToastUtils2.showCustomToast(asContext(), userInfoFSNewsResultBaseBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        // The padding view above the title is made transparent and passed to
        // StatusBarUtils.adaptStatusBar for the status bar.
        cabl.getPadding().setBackgroundColor(Color.TRANSPARENT);
        StatusBarUtils.adaptStatusBar(asContext(), cabl.getPadding());
//    设置标题栏内容
        cabl.getTitle().setText("邀请码");
        cabl.getTitle().setTextColor(Color.WHITE);
        cabl.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // INVISIBLE hides the right-side controls while keeping their layout space.
        cabl.getRightLayout().setVisibility(View.INVISIBLE);
        cabl.getRightImage().setVisibility(View.INVISIBLE);
        cabl.setOnTitleClickListener(new CommonActionBarLayout.CommonActionBarListener() {
            @Override
            public void onRightImageClick() {

            }

            @Override
            public void onRightButtonClick() {
                // The right button closes the screen, the same as the back icon.
                finishWithAnimation();
            }
        });
        tv_copy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (userInfo != null) {
                    ClipboardUtils.copyToClipboardAndToast(asContext(), userInfo.getInviteCode(),"邀请码已复制");
                    // The keyboard is hidden after copying.
                    KeyboardUtils.hideKeyboard(asContext(), tv_bind);
                }
            }
        });
        tv_bind.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without loaded user info there is nothing to update after a bind, so the tap
                // only shows the data error toast.
                if (userInfo==null){
                    ToastUtils2.showShortToastText(asContext(),getString(R.string.erroe_data));
                    return;
                }
                KeyboardUtils.hideKeyboard(asContext(), tv_bind);
                // The input is trimmed first, so input of only spaces counts as empty and sends no
                // request.
                String inputInviteCode=et_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(inputInviteCode)){
//                    邀请码不能为空
                    ToastUtils2.showShortToastText(asContext(), "亲，邀请码不能为空哦");
                }else {
                    showProgress();
                    // The body is a JSON object with the single key otherInviterCode, sent with
                    // the application/json media type.
                    JSONObject jo = new JSONObject();
                    try {
                        inviteCode=inputInviteCode;
                        jo.put("otherInviterCode", inviteCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());
                    ApiClient.getApiService(asContext()).bindInvite(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(FSNewsResultBaseBean<Object> result) {
                                    dismissProgress();
                                    // Success here needs a result of zero or more and non-null
                                    // data. This is a wider test than the user info request, which
                                    // needs a result above zero.
                                    if (result != null && result.getResult() >= 0 && result.getData() != null) {
                                        // Storing the code in the cached userInfo is what lets
                                        // showBoundState display it.
                                        userInfo.setInviteByCode(inviteCode.toString());
                                        showBoundState();
                                        ToastUtils2.showCenterToast(asContext(), result.getMsg());
                                        dismissProgress();
                                    } else {
                                        ToastUtils2.showCenterToast(asContext(), result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissProgress();
                                    ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });
        tv_share_friend.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The popup is anchored to the share button and given the cached user info, so
                // nothing shows before that info loads.
                if (shareHelper==null){
                    shareHelper=new InviteSharePopup(asContext());
                }
                if (userInfo != null) {
                    shareHelper.showForUser(tv_share_friend, userInfo);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
    }
}
