/*
 * Builds the "mine" tab: a header that shows either a login prompt or the user's nickname and
 * avatar, plus entry rows that open feature screens. Login state is read from the "isLogin" flag
 * in prefs3 each time it is needed. Most entries open LoginActivity instead of their screen when
 * that flag is false. onCreateView sets up prefs3, the image options and the views, then picks the
 * logged-in or logged-out header and, if logged in, starts loadUserInfo. Profile requests run on
 * an io thread and deliver on the main thread, and their subscriptions collect in disposables
 * until onDestroy. EventBus messages, returns from launched screens and tab visibility changes
 * refresh the header, and checkLoginState wipes the stored session when the server answer shows
 * the login is gone.
 */
package com.mivefen.bm_me;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.model.databean.innerbean.UserBindStatus;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_home.activity.EditChannelActivity;
import com.mivefen.bm_me.activity.HistoryActivity;
import com.mivefen.bm_me.activity.MyAttentionActivity;
import com.mivefen.bm_me.activity.MyCollectActivity;
import com.mivefen.bm_me.activity.OpinionActivity;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.bm_me.activity.SettingActivityNew;
import com.mivefen.bm_me.activity.SystemMessageActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.main_activity.SimpleH5WithBindPhoneActivity;
import com.mivefen.member.MemberPointActivity;
import com.mivefen.member.SharePosterActivity;
import com.mivefen.widget.dialog.BindPhoneDialog;
import com.mivefen.widget.mineitem.MineEntryItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * Preference store holding "isLogin", "isOtherLogin", "id" and "nickname"; it stays null until
     * onCreateView, which is why setUserVisibleHint tests it before use.
     */
    private PreferenceStore prefs3;
    /**
     * One option set shared by every image load here (background, icons and avatar), so any failed
     * load falls back to the default head image and gets the head transformation.
     */
    private RequestOptions glideOptions;
    /**
     * Created on first use by showLoginDialog and reused afterwards.
     */
    private BindPhoneDialog loginDialog;
    /**
     * Equal to the literal 1 passed by onClick for both the login screen and the personal settings
     * screen, so onActivityResult re-reads the login flag after either one returns.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Matched as a substring of the server message in checkLoginState, together with
     * LOGIN_REQUIRED_MSG, to decide that the session has ended.
     */
    private static final String NOT_LOGGED_IN_MSG = "未登录";
    private static final String LOGIN_REQUIRED_MSG = "请先登录";
    private static final String RELOGIN_MSG = "登录信息异常，请重新登录";
    /**
     * Starts true. It is cleared when a visible, logged-in tab submits task 7 or when the bind
     * status request succeeds. A login or user event that arrives while logged out sets it true
     * again, so the next visible, logged-in moment submits again.
     */
    private boolean shouldRefresh = true;
    private ImageView topBgImage, avatarImage, subscribeIcon, followIcon, collectIcon, historyIcon;
    private TextView loginText, nameText;
    private RelativeLayout userInfoLayout;
    private LinearLayout pointLayout, subscribeLayout, followLayout, collectLayout, historyLayout;
    private MineEntryItem messageItem, activityItem, feedbackItem, inviteItem, allMediaItem, settingItem;
    /**
     * Holds each request subscription so that onDestroy can stop callbacks from reaching views
     * after the fragment is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Asks the server whether a phone number is bound. A result above zero clears shouldRefresh
     * and shows the bind dialog only when isBind() is false. A result of zero or below shows the
     * server message. A null body or null data does nothing.
     */
    private void loadBindStatus(){
        //获取用户绑定手机号状态
        ApiClient.get(getContext()).getUserBindStatus()
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .subscribe(new Observer<FSNewsResultBaseBean<UserBindStatus>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserBindStatus> data) {
                        if (data != null && data.getData() != null) {
                            if (data.getResult() > 0) {
                                shouldRefresh = false;
                                if (!data.getData().isBind()){
                                    showLoginDialog();
                                }
                            } else {
                                ToastUtils2.showActivityToast(getActivity(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Expects rootView to be inflated and glideOptions and prefs3 to be set, so onCreateView must
     * call it after both.
     */
    private void initViews() {
        avatarImage = rootView.findViewById(R.id.iv_img);
        topBgImage = rootView.findViewById(R.id.iv_top_bg);
        loginText = rootView.findViewById(R.id.tv_login);
        userInfoLayout = rootView.findViewById(R.id.rl_user_info);
        pointLayout = rootView.findViewById(R.id.ll_my_point);
        nameText = rootView.findViewById(R.id.tv_name);
        subscribeLayout = rootView.findViewById(R.id.ll_subscribe);
        followLayout = rootView.findViewById(R.id.ll_follow);
        collectLayout = rootView.findViewById(R.id.ll_collect);
        historyLayout = rootView.findViewById(R.id.ll_history);
        subscribeIcon = rootView.findViewById(R.id.iv_subscribe);
        followIcon = rootView.findViewById(R.id.iv_follow);
        collectIcon = rootView.findViewById(R.id.iv_collect);
        historyIcon = rootView.findViewById(R.id.iv_history);
        messageItem = rootView.findViewById(R.id.mei_my_message);
        activityItem = rootView.findViewById(R.id.mei_my_activity);
        feedbackItem = rootView.findViewById(R.id.mei_user_feed_back);
        inviteItem = rootView.findViewById(R.id.mei_invite_friend);
        allMediaItem = rootView.findViewById(R.id.mei_all_media_rect);
        // The view is hidden here even though it still gets the shared listener below.
        allMediaItem.setVisibility(View.GONE);
        settingItem = rootView.findViewById(R.id.mei_system_setting);

        //加载背景底图
        ImageLoader2.loadResource(getContext(), R.mipmap.bg_mine)
                .apply(glideOptions)
                .into(topBgImage);
        //加载个人功能入口图标
        ImageLoader2.loadResource(getContext(), R.mipmap.ic_subscribe)
                .apply(glideOptions)
                .into(subscribeIcon);
        ImageLoader2.loadResource(getContext(), R.mipmap.ic_collect)
                .apply(glideOptions)
                .into(collectIcon);
        ImageLoader2.loadResource(getContext(), R.mipmap.ic_follow)
                .apply(glideOptions)
                .into(followIcon);
        ImageLoader2.loadResource(getContext(), R.mipmap.ic_history)
                .apply(glideOptions)
                .into(historyIcon);

        //改变积分入口背景
        if (AppConfig.themeMode > 1) {
            pointLayout.setBackgroundResource(R.drawable.shape_my_point_entry_black);
        }else {
            pointLayout.setBackgroundResource(R.drawable.shape_my_point_entry);
        }

        loginText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);

        // Each gated entry reads the login flag at click time, not when the listener is set, so a
        // later login takes effect without rebinding.
        pointLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    Intent intent = new Intent(getContext(), MemberPointActivity.class);
                    // Request code 1111 falls outside REQUEST_CODE_LOGIN, so onActivityResult
                    // takes no action when the points screen returns.
                    startActivityForResult(intent, 1111);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        subscribeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(getContext(), EditChannelActivity.class);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        followLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(getContext(), MyAttentionActivity.class);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        collectLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(getContext(), MyCollectActivity.class);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        historyLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(getContext(), HistoryActivity.class);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        // The message entry is the one row here that opens without any login check.
        messageItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(getContext(), SystemMessageActivity.class);
            }
        });

        activityItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    Bundle bundle = new Bundle();
                    // The page address travels to the web activity under the "url" key of the
                    // bundle.
                    bundle.putString("url", "https://api.news.example/shareweb/appaction/index.php");
                    ActivityNavigator.startActivity(getContext(), SimpleH5WithBindPhoneActivity.class, bundle);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        feedbackItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (prefs3.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(getContext(), OpinionActivity.class);
                }else {
                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                }
            }
        });

        // These views have no handler of their own and are routed through the id switch in
        // onClick.
        inviteItem.setOnClickListener(this);
        allMediaItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    private void showLoggedInView() {
        userInfoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the prompt's space in the layout, so the header height
        // does not jump between the two states.
        loginText.setVisibility(View.INVISIBLE);
    }

    private void showLoggedOutView() {
        userInfoLayout.setVisibility(View.INVISIBLE);
        loginText.setVisibility(View.VISIBLE);
        // Resets the avatar to the default head so a previous user's picture does not remain after
        // logout.
        avatarImage.setImageResource(R.mipmap.ic_me_default_head);
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new BindPhoneDialog(getContext());
        }
        // The isShowing test keeps repeated calls from re-showing a dialog that is already open.
        if (loginDialog != null && !loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Shows progress first and hides it on any response or error. On success it stores the
     * returned profile in userInfo, which onClick later passes to the personal settings screen.
     */
    public void loadUserInfo() {
        showProgress();
        ApiClient.get(getContext()).getUserInfo()
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> data) {
                        dismissProgress();
                        if (data != null && data.getData() != null) {
                            if (data.getResult() > 0) {
                                userInfo = data.getData();
                                //name
                                String name = userInfo.getNickname();
                                // A non-empty nickname from the server overwrites the stored one.
                                // An empty one falls back to the last stored nickname, or to "" if
                                // none was ever saved.
                                if (!TextUtils.isEmpty(name)) {
                                    prefs3.putString("nickname", name);
                                }else {
                                    name = prefs3.getString("nickname", "");
                                }
                                try {
                                    // If decoding throws, only the stack trace is printed and the
                                    // name text keeps whatever it showed before.
                                    nameText.setText(StringUtils2.decode(name));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                //img
                                ImageLoader2.loadUrl(getContext(), userInfo.getHeaderImg())
                                        .apply(glideOptions)
                                        .into(avatarImage);
                            } else {
                                ToastUtils2.showActivityToast(getActivity(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Does nothing when logged out. Network errors are swallowed silently. A failing answer always
     * shows the relogin toast, but the stored session is wiped only when rememberMe is non-empty
     * and the message contains one of the two login phrases.
     */
    public void checkLoginState() {
        if (!prefs3.getBoolean("isLogin", false)) {
            return;
        }

        ApiClient.get(getContext())
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> data) {
                        if (data != null) {
                            // A result of zero or below on a user-info request is read as a broken
                            // login rather than a data error, with or without data; a null body is
                            // ignored without any message.
                            if (data.getResult() <= 0) {

                                //请求失败说明登录异常
                                ToastUtils2.showToast(getContext(), RELOGIN_MSG);
                                // A null message becomes "" so that the contains checks below
                                // cannot throw.
                                String msg = "";
                                if (data.getMsg() != null) {
                                    msg = data.getMsg();
                                }
                                if ( !TextUtils.isEmpty(SessionCookies.rememberMe)) {
                                    if (msg.contains(LOGIN_REQUIRED_MSG) || msg.contains(NOT_LOGGED_IN_MSG)) {
                                        // Switches the header first, then clears both the saved
                                        // session values and the in-memory SessionCookies copies,
                                        // so later requests send neither cookie.
                                        showLoggedOutView();
                                        //清空登录状态
                                        prefs3.putBoolean("isLogin", false);
                                        prefs3.putBoolean("isOtherLogin", false);
                                        prefs3.putString("id", "");
                                        //使登录信息失效
                                        AppSettings.putString(getContext(), "JSESSIONID", "");
                                        AppSettings.putString(getContext(), "rememberMe", "");
                                        SessionCookies.sessionId = "";
                                        SessionCookies.rememberMe = "";

                                        //跳转到登录界面
                                        ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both login and personal settings return here with code 1, so the header is rebuilt from
        // the current flag and the profile is reloaded while logged in.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (prefs3.getBoolean("isLogin", false)) {
                showLoggedInView();
                loadUserInfo();
            }else {
                showLoggedOutView();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Ids without a case, including the hidden all-media row, fall to default and do nothing.
        switch (view.getId()) {
            case R.id.tv_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                // Marks the login screen as launched from this tab for a result, and it is started
                // with REQUEST_CODE_LOGIN's value.
                intent.putExtra("isLogin", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_user_info:
                intent = new Intent(getActivity(), PersonSettingActivity.class);
                // userInfo is whatever the last successful loadUserInfo stored, and is null before
                // any profile has arrived.
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, 1);
                break;
            case R.id.mei_invite_friend:
                startActivity(new Intent(getContext(), SharePosterActivity.class));
                break;
            case R.id.mei_system_setting:
                ActivityNavigator.startActivity(getContext(), SettingActivityNew.class);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root element of the layout are
        // not applied against a container.
        rootView = inflater.inflate(R.layout.fragment_mine_temp, null);

        // Registration happens per view creation but unregistering only in onDestroy; the
        // registered check skips a repeat when the view is recreated, because EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before initViews because its click listeners and the login check below read prefs3.
        prefs3 = PreferenceStore.getInstance(getActivity());
        // 初始化 RequestOptions 用于加载图片头像
        glideOptions = new RequestOptions();
        // The error image doubles as the avatar placeholder shown when a header image URL fails to
        // load.
        glideOptions.error(R.mipmap.ic_me_default_head);
        glideOptions.transform(AppConfig.getHeadTransformation());

        initViews();
        // Picks the header once at creation. Later changes come through onActivityResult, the
        // EventBus handler and checkLoginState.
        if (prefs3.getBoolean("isLogin", false)) {
            showLoggedInView();
            loadUserInfo();
        } else {
            showLoggedOutView();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending request so that none of their callbacks touch the destroyed
        // views.
        disposables.clear();
        // Pairs with the guarded register in onCreateView. It runs once per fragment instance, not
        // once per view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // Only login-change and user-change messages are handled, and every other type is ignored.
        if (event.getType() == EventMessage.LOGIN_CHANGED || event.getType() == EventMessage.USER_CHANGED) {
            if (prefs3.getBoolean("isLogin", false)) {
                showLoggedInView();
                // The header is switched whenever the user is logged in, but task 7 and the
                // profile reload run only when the event asks for a refresh.
                if (event.isRefreshNeeded()) {
                    PointTaskManager.getInstance().submitTask(getContext(), 7, new TaskSubmitInfo());
                    loadUserInfo();
                }
            }else {
                // Note that the logged-out branch does not switch the header to its logged-out
                // form. It only re-arms the refresh done on the next visible moment.
                shouldRefresh = true;
            }
        }
    }

    /**
     * fragment 里面的 onResume onPause 在fragment 隐藏的时候并不会被调用
     * 切换页面调用这个方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // prefs3 is null if the hint arrives before onCreateView, and then nothing runs. Once
        // prefs3 exists, every visible moment runs checkLoginState, while task 7 is submitted only
        // while shouldRefresh is still set.
        if (isVisibleToUser && prefs3 != null) {
            if (shouldRefresh) {
                if (prefs3.getBoolean("isLogin", false)) {
                    shouldRefresh = false;
                    PointTaskManager.getInstance().submitTask(getContext(), 7, new TaskSubmitInfo());
                }
            }
            checkLoginState();
        }
    }

}
