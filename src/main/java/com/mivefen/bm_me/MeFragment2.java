/*
 * Builds the profile tab: it shows either a logged-in header with avatar, nickname and invite code
 * or a login/register header, and sends each menu entry to its screen. Every header update reads
 * the "isLogin" preference. The header is re-synced in initView, initViews, onActivityResult for
 * request code 1, and the EventBus handler for login-state and user-info messages. While logged
 * in, loadUserInfo fills the header from the server and checkBindStatus asks whether the account
 * is bound, opening a BindPhoneDialog if it is not. Both requests put their subscriptions in one
 * CompositeDisposable, which onDestroy clears before removing the EventBus registration made in
 * initView.
 */
package com.mivefen.bm_me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseInflateFragment;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.model.databean.innerbean.UserBindStatus;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_home.activity.EditChannelActivity;
import com.mivefen.bm_me.activity.LocationActivity;
import com.mivefen.bm_me.activity.MyAttentionActivity;
import com.mivefen.bm_me.activity.MyCollectActivity;
import com.mivefen.bm_me.activity.MyHistoryMsgActivity;
import com.mivefen.bm_me.activity.MyHistoryOperationActivity;
import com.mivefen.bm_me.activity.OpinionActivity;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.bm_me.activity.SettingActivity;
import com.mivefen.bm_me.activity.SettingActivityNew;
import com.mivefen.bm_me.activity.SystemMessageActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.main_activity.RegisterActivity;
import com.mivefen.main_activity.SimpleH5Activity;
import com.mivefen.member.MemberPointActivity;
import com.mivefen.member.SharePosterActivity;
import com.mivefen.widget.dialog.BindPhoneDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment页面
 */
public class MeFragment2 extends BaseInflateFragment implements View.OnClickListener {

    private final static int REQUEST_LOGIN = 0x1;

    /**
     * Obtained in initView and null until then, which is why setUserVisibleHint checks it before
     * use. Its "isLogin", "nickname" and "agree_private" keys drive the header, the nickname
     * fallback and the version label.
     */
    private PreferenceStore preferences;
    private View paddingView;//仿IOS安全边距
    private LinearLayout updatePwdLayout;
    private ImageView editButton;//编辑资料按钮
    private ImageView messageButton;//消息按钮
    private ImageView locationButton;//定位设置按钮
    private TextView subscriptionText;//个性化订阅
    private TextView attentionText;//我的关注
    private TextView collectText;//我的收藏
    private TextView historyMsgText;//浏览过的稿件
    private TextView historyText;//操作历史
    private TextView settingText;//系统设置
    private TextView feedbackText;//意见反馈
    private TextView updatePwdText;//修改密码
    private TextView memberPointText;//积分中心
    private TextView versionText;//版本
    /**
     * The two header layouts are always toggled as a pair with INVISIBLE rather than GONE, so both
     * keep their space in the layout while one is hidden.
     */
    private RelativeLayout loggedInHead;//已经登录的头部布局
    private RelativeLayout noLoginHead;//没有登录的头部布局
    private CircleImageView headImage;//头像
    private TextView loginText;//登录文字
    private TextView registerText;//注册文字
    private ImageView settingButton;//设置
    private TextView nameText;//名字
    private TextView inviteCodeText;//邀请码

    /**
     * Set only by a successful loadUserInfo response and null before that; this is the value the
     * edit button and avatar pass to PersonSettingActivity.
     */
    private UserInfo userInfo;//用户信息

    private ClipboardManager clipboardManager;//应用系统的粘贴板
    private ClipData clipData;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflateLayout(R.layout.fragment_mine);
        // If initView runs again before onDestroy unregisters, this guard stops a second register
        // call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = PreferenceStore.getInstance(this.getActivity());
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context
                .CLIPBOARD_SERVICE);
        // initViews must run after preferences is assigned, because it reads the login and privacy
        // flags from it.
        initViews();

        // initViews has just applied the same header visibility; this branch adds the loadUserInfo
        // call, so a logged-in user's profile is fetched on each view creation.
        if (preferences.getBoolean("isLogin", false)) {
            loggedInHead.setVisibility(View.VISIBLE);
            noLoginHead.setVisibility(View.INVISIBLE);
            loadUserInfo();
        } else {
            loggedInHead.setVisibility(View.INVISIBLE);
            noLoginHead.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.mipmap.ic_me_default_head);
        }
    }

    private void initViews() {
        paddingView = rootView.findViewById(R.id.v_padding);
        StatusBarUtils.applyStatusBarPadding(getContext(), paddingView);
        updatePwdLayout = (LinearLayout) rootView.findViewById(R.id.ll_update_pwd);
        headImage = (CircleImageView) rootView.findViewById(R.id.iv_me_head);
        editButton = (ImageView) rootView.findViewById(R.id.iv_edit);
        messageButton = (ImageView) rootView.findViewById(R.id.iv_message);
        locationButton = (ImageView) rootView.findViewById(R.id.iv_location);
        subscriptionText = (TextView) rootView.findViewById(R.id.tv_subscription);
        attentionText = (TextView) rootView.findViewById(R.id.tv_attention);
        collectText = (TextView) rootView.findViewById(R.id.tv_collect);
        historyMsgText = (TextView) rootView.findViewById(R.id.tv_history_msg);
        historyText = (TextView) rootView.findViewById(R.id.tv_history);
        settingText = (TextView) rootView.findViewById(R.id.tv_setting);
        feedbackText = (TextView) rootView.findViewById(R.id.tv_feedback);
        updatePwdText = (TextView) rootView.findViewById(R.id.tv_update_pwd);
        memberPointText = (TextView) rootView.findViewById(R.id.tv_member_point);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        inviteCodeText = (TextView) rootView.findViewById(R.id.tv_invite_code);
        loggedInHead = (RelativeLayout) rootView.findViewById(R.id.rl_head_yes_login);
        noLoginHead = (RelativeLayout) rootView.findViewById(R.id.rl_head_no_login);
        versionText = (TextView) rootView.findViewById(R.id.tv_version);
        loginText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        registerText.setOnClickListener(this);
        subscriptionText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        historyMsgText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        // The password, points and invite entries use SafeClickListener handlers of their own
        // instead of the shared onClick switch. Here a logged-in user gets the web page in
        // SimpleH5Activity, while a logged-out one gets a plain LoginActivity start with no result
        // expected.
        updatePwdText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (preferences.getBoolean("isLogin", false)) {
                    Intent intent = new Intent(getContext(), SimpleH5Activity.class);
                    intent.putExtra("url", "https://api.news.example/shareweb/appaction/index.php");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        memberPointText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                //先判断是否登陆
                if (preferences.getBoolean("isLogin", false)) {
                    Intent intent = new Intent(getContext(), MemberPointActivity.class);
                    // onActivityResult acts only on request code 1, so the result of this 1111
                    // launch reaches nothing but super.
                    startActivityForResult(intent, 1111);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        inviteCodeText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike its neighbours, this entry opens the share poster screen without checking
                // login state.
                Intent intent = new Intent(getContext(), SharePosterActivity.class);
                startActivity(intent);
            }
        });

        editButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        StringBuilder versionStringBuild = new StringBuilder();
        if (preferences.getBoolean("agree_private", false)) {
            versionStringBuild.append("V");
            versionStringBuild.append(DeviceAppInfo.getInstance().getVersionName());
        }
        if (DeviceAppInfo.hasBuildNumber()) {
            versionStringBuild.append(".");
            versionStringBuild.append(DeviceAppInfo.getBuildNumber());
        }
        versionText.setText(versionStringBuild.toString());
        if (preferences.getBoolean("isLogin", false)) {
            loggedInHead.setVisibility(View.VISIBLE);
            noLoginHead.setVisibility(View.INVISIBLE);
        } else {
            loggedInHead.setVisibility(View.INVISIBLE);
            noLoginHead.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.mipmap.ic_me_default_head);
        }
        // The settings icon opens SettingActivityNew, whereas the settings row handled in onClick
        // opens SettingActivity.
        settingButton = (ImageView) rootView.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
    }

    // 是否仍需检查账号绑定状态
    private boolean needBindCheck = true;

    /**
     * Shared by loadUserInfo and checkBindStatus. onDestroy clears it, disposing requests still in
     * flight so their callbacks no longer run against views of a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A response counts as an answer only when it has non-null data and a positive result. That
     * clears needBindCheck, so later visibility changes stop asking, and opens the dialog when
     * isBind is false. A non-positive result toasts the server message, and a null body or null
     * data is ignored. In both of those cases needBindCheck stays true, so the check repeats the
     * next time the tab becomes visible.
     */
    private void checkBindStatus() {
        ApiClient apiClient = ApiClient.getService(getContext());
        apiClient.getUserBindStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Observer<FSNewsResultBaseBean<UserBindStatus>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(FSNewsResultBaseBean<UserBindStatus> userBindStatusFSNewsResultBaseBean) {
                if (userBindStatusFSNewsResultBaseBean != null && userBindStatusFSNewsResultBaseBean.getData() != null) {
                    if (userBindStatusFSNewsResultBaseBean.getResult() > 0) {
                        needBindCheck = false;
                        if (!userBindStatusFSNewsResultBaseBean.getData().isBind()) {
                            showBindDialog();
                        }
                    } else {
                        ToastUtils2.showToast(getActivity(), userBindStatusFSNewsResultBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure also leaves needBindCheck true, so the check is
                // retried on the next visibility change.
                dismissProgress();
                ToastUtils2.showErrorToast(getContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * One BindPhoneDialog instance, created lazily by showBindDialog and reused across checks.
     */
    private BindPhoneDialog loadingDialog;

    private void showBindDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BindPhoneDialog(getContext());
        }
        // Showing it only when it is not already on screen means a second bind check (for example
        // one from visibility and one from an event) does not call show on an open dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needBindCheck && preferences != null && preferences.getBoolean("isLogin", false)) {
            checkBindStatus();
        }
    }

    /**
     * Fetches the profile and fills the header. The showProgress here is paired with
     * dismissProgress in both onNext and onError. A non-empty server nickname refreshes the cached
     * "nickname" preference, and an empty one falls back to that cache, so the name survives a
     * profile with no nickname.
     */
    public void loadUserInfo() {
        showProgress();
        ApiClient apiClient = ApiClient.getService(getContext());
        apiClient.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> userInfoFSNewsResultBaseBean) {
                        dismissProgress();
                        // A null body or null data only dismisses the progress indicator; the
                        // header keeps what it showed before.
                        if (userInfoFSNewsResultBaseBean != null && userInfoFSNewsResultBaseBean.getData()
                                != null) {
                            if (userInfoFSNewsResultBaseBean.getResult() > 0) {
                                userInfo = userInfoFSNewsResultBaseBean.getData();
                                String nickName = userInfo.getNickname();
                                if (!TextUtils.isEmpty(nickName)) {
                                    preferences.putString("nickname", nickName);
                                } else {
                                    nickName = preferences.getString("nickname", "");
                                }
                                // The invite text is set before the nickname is decoded. If
                                // decodeText throws UnsupportedEncodingException, the invite code
                                // is still shown and only the name keeps its previous value.
                                try {
                                    inviteCodeText.setText("点击复制邀请码：" + userInfo
                                            .getInviteCode());
                                    nameText.setText(StringUtils2.decodeText(nickName));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Glide loads the avatar URL into the round image and shows the
                                // default head image if the load fails.
                                ImageLoader2.load(getContext(), userInfo.getHeaderImg())
                                        .apply(new RequestOptions()
                                                .error(R.mipmap.ic_me_default_head)).into(headImage);
                            } else {
                                // A non-positive result only toasts the server message; userInfo
                                // and the header fields stay unchanged.
                                ToastUtils2.showToast(getActivity(), userInfoFSNewsResultBaseBean.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showErrorToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://登陆
                if (preferences.getBoolean("isLogin", false)) {
                    loggedInHead.setVisibility(View.VISIBLE);
                    noLoginHead.setVisibility(View.INVISIBLE);
                    loadUserInfo();
                } else {
                    loggedInHead.setVisibility(View.INVISIBLE);
                    noLoginHead.setVisibility(View.VISIBLE);
                    headImage.setImageResource(R.mipmap.ic_me_default_head);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is read once per click. Gated entries send logged-out users to LoginActivity
        // with startActivity, so onActivityResult never sees those returns; after them only an
        // EventMessage refreshes the header.
        boolean isLogin = preferences.getBoolean("isLogin", false);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_location: {
                Intent intent1 = new Intent(getActivity(), LocationActivity.class);
                startActivity(intent1);
                break;
            }
            case R.id.iv_message: {
                Intent intent1 = new Intent(getActivity(), SystemMessageActivity.class);
                startActivity(intent1);
                break;
            }
            // The edit button opens the profile editor without a login check, passing userInfo
            // even while it is still null.
            case R.id.iv_edit: {
                intent = new Intent(getActivity(), PersonSettingActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, 1);
                break;
            }
            // Both branches use request code 1, so onActivityResult refreshes the header whether
            // the user edited the profile or logged in.
            case R.id.iv_me_head: {
                if (isLogin) {
                    intent = new Intent(getActivity(), PersonSettingActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            }
            // Login and register pass a flag extra and request code 1, so a successful login or
            // registration redraws the header on return.
            case R.id.tv_login: {
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogin", true);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_register: {
                intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("isRegister", true);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_subscription: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), EditChannelActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.tv_attention: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyAttentionActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.tv_collect: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.tv_history_msg: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyHistoryMsgActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.tv_history: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyHistoryOperationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            // The settings row opens SettingActivity without a login check.
            case R.id.tv_setting: {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            }
            // Feedback is gated on login like the other personal entries; the break after this
            // block ends the case.
            case R.id.tv_feedback: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), OpinionActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
            break;
            case R.id.iv_setting:
                startActivity(new Intent(getContext(), SettingActivityNew.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing here and unregistering on the next line undo the subscriptions and the EventBus
        // registration made while the fragment was alive.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        if (event.getType() == EventMessage.LOGIN_STATE_CHANGED || event.getType() == EventMessage.USER_INFO_CHANGED) {
            if (preferences.getBoolean("isLogin", false)) {
                loggedInHead.setVisibility(View.VISIBLE);
                noLoginHead.setVisibility(View.INVISIBLE);
                if (event.isRefresh()) {
                    loadUserInfo();
                    // Because a refresh event calls checkBindStatus directly, a newly logged-in
                    // account is checked at once without waiting for the tab to become visible
                    // again.
                    checkBindStatus();
                }
            } else {
                // After logout the bind check is re-armed for the next login and the login
                // header is shown again.
                needBindCheck = true;
                loggedInHead.setVisibility(View.INVISIBLE);
                noLoginHead.setVisibility(View.VISIBLE);
                headImage.setImageResource(R.mipmap.ic_me_default_head);
            }
        }
    }
}
