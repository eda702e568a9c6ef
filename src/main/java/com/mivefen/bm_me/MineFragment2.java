/*
 * Builds the "mine" page: onCreateView inflates the layout, binds the views, fills three entry
 * sections from asset JSON files and then shows the logged-in or logged-out layout according to
 * the "isLogin" preference. loadUserInfo fetches the profile and fills the name, avatar,
 * introduction and counters, caching "headImg" and "nickname" in prefs4. checkLoginState calls the
 * same endpoint to spot a lapsed session; in that case it clears the stored login data and opens
 * the login screen. Activity results, EventBus events and visibility changes re-run these paths.
 * Every request's Disposable goes into one CompositeDisposable that onDestroy clears, and prefs4
 * must be set in onCreateView before the other methods run.
 */
package com.mivefen.bm_me;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.ImagePreviewHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.AssetReader;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.widget.dialog.BindPhoneDialog;
import com.mivefen.widget.mineactivitieslayout.MineActivitiesLayout;
import com.mivefen.widget.minecommonentrylayout.MineCommonEntryItemBean;
import com.mivefen.widget.minecommonentrylayout.MineCommonEntryLayout;
import com.mivefen.widget.minetasklayout.MineTaskLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的fragment页面
 */
public class MineFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initEntryLayouts finds its views through it, so it must be
     * assigned first.
     */
    private View rootView;
    /**
     * Holds the "isLogin", "isOtherLogin" and "id" flags and the cached "headImg" and "nickname";
     * stays null until onCreateView runs.
     */
    private PreferenceStore prefs4;

    private LinearLayout noLoginLayout;
    private RelativeLayout userInfoLayout;

    private ImageView headImage;//头像
    private ImageView circlePageIcon;
    private ImageView topBgImage;
    private TextView nameText;
    private TextView introduceText;
    private TextView introduceLoginText;
    private LinearLayout operateInfoLayout;
    private LinearLayout headLayout;
    private TextView likeMeText;
    private TextView myTalkText;
    private TextView myFansText;

    private MineCommonEntryLayout commonEntryLayout;
    private MineCommonEntryLayout moreEntryLayout;
    private MineCommonEntryLayout aboutUsEntryLayout;

    private MineTaskLayout taskLayout;
    private MineActivitiesLayout activitiesLayout;
    private View activitiesPaddingView;
    private ImageView backButton;
    private View paddingView;

    /**
     * Request code used both for the login screen and for the personal settings screen;
     * onActivityResult handles the two the same way.
     */
    private static final int REQUEST_LOGIN = 1;

    /**
     * Last profile from a successful loadUserInfo; null before that, in which case onClick passes
     * an empty UserInfo.
     */
    private UserInfo userInfo;
    private BindPhoneDialog loadingDialog;

    /**
     * This value and TEXT_LOGIN_FIRST are matched as substrings of the server message in
     * checkLoginState to tell an expired login from other failures.
     */
    private static final String TEXT_NOT_LOGGED_IN = "未登录";
    private static final String TEXT_LOGIN_FIRST = "请先登录";
    private static final String TEXT_LOGIN_ERROR = "登录信息异常，请重新登录";

    /**
     * Starts true, so the first time the page is visible while logged in, setUserVisibleHint
     * submits member-point task 7 once.
     */
    private boolean needTaskSubmit = true;

    /**
     * Collects the subscription of every request so onDestroy can dispose any that are still
     * pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    //设置登录成功的界面
    private void showLoggedInView() {
        // Only switches visibility; the name, avatar and counters are filled later by
        // loadUserInfo. INVISIBLE keeps the login prompt's space in the layout.
        operateInfoLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        circlePageIcon.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.INVISIBLE);
        // Both view modes reload tasks and reattach the activities container, so taskLayout and
        // activitiesLayout must already be bound by initEntryLayouts.
        taskLayout.loadTasks();
        activitiesLayout.setActivitiesContainer(activitiesPaddingView);
    }

    //设置未登录的界面
    private void showLoggedOutView() {
        circlePageIcon.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.INVISIBLE);
        operateInfoLayout.setVisibility(View.VISIBLE);
        // Logged-out counters show zero, and the avatar and introduction go back to their default
        // resources.
        showStatistics("0", "0", "0");
        noLoginLayout.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.mipmap.ic_me_default_head);
        introduceText.setText(getString(R.string.string_default_introduce));
        taskLayout.loadTasks();
        activitiesLayout.setActivitiesContainer(activitiesPaddingView);
    }

    //显示进度框
    private void showLoadingDialog() {
        // Creates the dialog lazily on first use and reuses it afterwards; the isShowing check
        // keeps show from being called on a dialog already on screen.
        if (loadingDialog == null) {
            loadingDialog = new BindPhoneDialog(getContext());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // The progress indicator shown here is dismissed in both onNext and onError, so it does
        // not outlive the request.
        showProgress();
        ApiClient.getService(getContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> result) {
                        dismissProgress();
                        // A missing body or missing data stops here after dismissing progress, and
                        // the page keeps whatever it showed before.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // A positive result code means success; zero or below shows the server's
                        // message instead.
                        if (result.getResult() > 0) {
                            userInfo = result.getData();
                            // Cached so the headImage click handler can preview the avatar without
                            // another request.
                            prefs4.putString("headImg", userInfo.getHeaderImg());
                            String name = userInfo.getNickname();
                            // An empty nickname from the server falls back to the cached one; for
                            // example, a reply with "" after an earlier "Tom" still shows "Tom".
                            if (!TextUtils.isEmpty(name)) {
                                prefs4.putString("nickname", name);
                            } else {
                                name = prefs4.getString("nickname", "");
                            }
                            try {
                                // Both lines share one try block, so if decodeText throws
                                // UnsupportedEncodingException the counters are not updated
                                // either.
                                nameText.setText(StringUtils2.decodeText(name));
                                showStatistics(userInfo.getTalkLikeCount(), userInfo.getTalkCount(), userInfo.getFansCount());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            ImageLoader2.loadUrl(getContext(), userInfo.getHeaderImg()).into(headImage);
                            String introduce = userInfo.getIntroduce();
                            // An empty introduction is replaced by the default string; both
                            // introduction views get the text plus a trailing space.
                            if (TextUtils.isEmpty(userInfo.getIntroduce())) {
                                introduce = getString(R.string.string_default_introduce);
                            }
                            introduceText.setText(introduce + " ");
                            introduceLoginText.setText(introduce + " ");
                            // Tells other EventBus subscribers that the profile has just been
                            // refreshed.
                            EventMessage event = new EventMessage(EventMessage.TYPE_USER_INFO_UPDATED);
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils2.showMessage(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // Network or parse failures show a generic resource message rather than
                        // anything from the server.
                        ToastUtils2.showToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //检测登录信息是否有过期，并提示用户重新登录
    public void checkLoginState() {
        // The check runs only for a stored login; a logged-out page sends no request.
        boolean isLogin = prefs4.getBoolean("isLogin", false);
        if (!isLogin) {
            return;
        }
        ApiClient.getService(getContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> result) {
                        // A null body ends the check silently, so the page keeps its current
                        // state; a failure is read with or without data. Network errors are also
                        // ignored in onError.
                        if (result == null) {
                            return;
                        }
                        // Every failure shows the re-login toast, but stored data is cleared only
                        // when a session id exists and the message names a missing login.
                        if (result.getResult() <= 0) {
                            ToastUtils2.showToast(getContext(), TEXT_LOGIN_ERROR);
                            String msg = "";
                            if (result.getMsg() != null) {
                                msg = result.getMsg();
                            }
                            if (!TextUtils.isEmpty(SessionCookies.sessionId)
                                    && (msg.contains(TEXT_LOGIN_FIRST) || msg.contains(TEXT_NOT_LOGGED_IN))) {
                                // Resets the view, then clears the login flags, the stored user id
                                // and both session cookies in AppSettings and SessionCookies
                                // before opening LoginActivity through ActivityNavigator, without
                                // REQUEST_LOGIN, so onActivityResult does not handle its return.
                                showLoggedOutView();
                                prefs4.putBoolean("isLogin", false);
                                prefs4.putBoolean("isOtherLogin", false);
                                prefs4.putString("id", "");
                                AppSettings.putString(getContext(), "JSESSIONID", "");
                                AppSettings.putString(getContext(), "rememberMe", "");
                                SessionCookies.userCookie = "";
                                SessionCookies.sessionId = "";
                                ActivityNavigator.startActivity(getContext(), LoginActivity.class);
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

    /**
     * Formats each count with CountFormatter, inserts it into a string resource and enlarges
     * everything except the last three characters to 1.3 times the size; for an 8-character text
     * the span covers characters 0 to 5. Each text must be at least three characters long, or
     * setSpan gets a negative end.
     */
    public void showStatistics(String likeCount, String talkCount, String fansCount) {

        String textLikeMe = getString(R.string.mine_like_me, CountFormatter.formatNumericString(likeCount));
        String textMyTalk = getString(R.string.mine_my_talk_count, CountFormatter.formatNumericString(talkCount));
        String textMyFans = getString(R.string.mine_my_fans, CountFormatter.formatNumericString(fansCount));

        SpannableString ssLikeMe = new SpannableString(textLikeMe);
        SpannableString ssMyTalk = new SpannableString(textMyTalk);
        SpannableString ssMyFans = new SpannableString(textMyFans);
        ssLikeMe.setSpan(new RelativeSizeSpan(1.3f), 0, ssLikeMe.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssMyTalk.setSpan(new RelativeSizeSpan(1.3f), 0, ssMyTalk.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssMyFans.setSpan(new RelativeSizeSpan(1.3f), 0, ssMyFans.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        likeMeText.setText(ssLikeMe);
        myTalkText.setText(ssMyTalk);
        myFansText.setText(ssMyFans);

    }

    /**
     * Each entry section reads a JSON asset, parses it into a list of MineCommonEntryItemBean and
     * hands it over with its section title. The method also binds the task and activities layouts
     * that both login views use, so it must run before initLoginState.
     */
    public void initEntryLayouts() {
        // 常用功能
        commonEntryLayout = rootView.findViewById(R.id.mcel_common);
        // One Gson instance serves all three parses; the anonymous TypeToken subclass keeps the
        // List element type, which a plain List.class would lose.
        Gson gson = new Gson();
        String json = AssetReader.readText(getContext(), "mineentry_common.json");
        List<MineCommonEntryItemBean> data = gson.fromJson(json, new TypeToken<List<MineCommonEntryItemBean>>() {
        }.getType());
        commonEntryLayout.setEntries("常用功能", data);

        // 更多功能
        moreEntryLayout = rootView.findViewById(R.id.mcel_more);
        json = AssetReader.readText(getContext(), "mineentry_more.json");
        data = gson.fromJson(json, new TypeToken<List<MineCommonEntryItemBean>>() {
        }.getType());
        moreEntryLayout.setEntries("更多功能", data);

        // 关于我们
        aboutUsEntryLayout = rootView.findViewById(R.id.mcel_about_us);
        json = AssetReader.readText(getContext(), "mineentry_about_us.json");
        data = gson.fromJson(json, new TypeToken<List<MineCommonEntryItemBean>>() {
        }.getType());
        aboutUsEntryLayout.setEntries("关于我们", data);
        // 我的任务
        taskLayout = rootView.findViewById(R.id.mtl_my_task);
        // 我的活动
        activitiesLayout = rootView.findViewById(R.id.mal);
        activitiesPaddingView = rootView.findViewById(R.id.v_padding_mal);
    }

    //初始化登录的状态
    protected void initLoginState() {
        // The check starts an asynchronous request, while the lines below act on the stored flag
        // straight away. The page therefore shows the cached state first, and the check's reply
        // may switch it to logged out later.
        checkLoginState();
        boolean isLogin = prefs4.getBoolean("isLogin", false);
        if (isLogin) {
            showLoggedInView();
            loadUserInfo();
            // Submits member-point task 7 on every logged-in initialisation, separately from the
            // needTaskSubmit gate in setUserVisibleHint.
            PointTaskManager.getInstance().doMemberPoint(getContext(), 7, new TaskSubmitInfo());
        } else {
            showLoggedOutView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read; the stored flag alone decides the view, whether the user
        // returns from login or from the settings screen.
        if (requestCode == REQUEST_LOGIN) {
            boolean isLogin = prefs4.getBoolean("isLogin", false);
            if (isLogin) {
                showLoggedInView();
                loadUserInfo();
            } else {
                showLoggedOutView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent message) {
        int code = message.getCode();
        // All three codes reload the profile without reading the stored flag first.
        if (code == MessageEvent.TYPE_LOGOUT || code == MessageEvent.TYPE_LOGIN || code == MessageEvent.TYPE_REFRESH) {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login prompt and the user info block have cases here; any other clicked view,
        // including the back button registered in onCreateView, reaches default and does nothing.
        switch (v.getId()) {
            case R.id.ll_no_login:
                Intent toLoginIntent = new Intent(getContext(), LoginActivity.class);
                toLoginIntent.putExtra("isLogin", true);
                startActivityForResult(toLoginIntent, REQUEST_LOGIN);
                break;
            case R.id.rl_user_info:
                Intent intent = new Intent(getContext(), PersonSettingActivity.class);
                // An empty UserInfo replaces null so the settings screen always receives a
                // "userInfo" extra, even before the first profile load.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, REQUEST_LOGIN);
                break;
            default:
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered guard matters because onCreateView can run again for the same instance
        // while the registration lasts until onDestroy, and EventBus throws when a subscriber
        // registers twice.
        rootView = inflater.inflate(R.layout.activity_mine, null);
        // 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Assigned here first; setUserVisibleHint checks this field to know whether the view has
        // been created.
        prefs4 = PreferenceStore.getInstance(getContext());
        paddingView = rootView.findViewById(R.id.v_padding);
        // The padding view is sized to the status bar height so the content starts below it.
        StatusBarUtils.fitStatusBar(getContext(), paddingView);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        headImage = (ImageView) rootView.findViewById(R.id.iv_img);
        topBgImage = rootView.findViewById(R.id.iv_top_bg);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_login);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_info);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        circlePageIcon = (ImageView) rootView.findViewById(R.id.iv_mine_circle_page);
        introduceText = (TextView) rootView.findViewById(R.id.tv_introduce);
        introduceLoginText = (TextView) rootView.findViewById(R.id.tv_introduce_login);
        operateInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_operate_info);
        likeMeText = rootView.findViewById(R.id.tv_like_me);
        myTalkText = rootView.findViewById(R.id.tv_my_talk);
        myFansText = rootView.findViewById(R.id.tv_my_fans);
        // Must come after rootView is set, because it looks up the entry layouts through it.
        initEntryLayouts();

        ImageLoader2.loadResource(getContext(), R.mipmap.bg_mine).into(topBgImage);


        noLoginLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Opens the social home page by class name for a logged-in user; otherwise LoginHelper
        // starts the login flow.
        circlePageIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (LoginHelper.isLoggedIn(getContext())) {
                    ActivityNavigator.startActivity(getContext(), "com.mivefen.socialcircle.SocialUserHomePageActivity");
                } else {
                    LoginHelper.toLogin(getContext());
                }
            }
        });

        circlePageIcon.setVisibility(View.VISIBLE);
        myFansText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn(getContext())) {
                    Bundle bundle = new Bundle();
                    // The fans and talk counters open the same tabs activity and differ only in
                    // the "type" extra: 7 here, 4 below.
                    bundle.putInt("type", 7);
                    ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                } else {
                    LoginHelper.toLogin(getContext());
                }
            }
        });

        myTalkText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn(getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                } else {
                    LoginHelper.toLogin(getContext());
                }
            }
        });

        headImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn(getContext())) {

                    // Previews the avatar URL cached by loadUserInfo; nothing happens when it is
                    // empty or the user is logged out.
                    String url = prefs4.getString("headImg", "");
                    if (!TextUtils.isEmpty(url)) {
                        List<String> datas = new ArrayList<>();
                        datas.add(url);
                        ImagePreviewHelper.showImages(getContext(), datas, 0);
                    }
                }
            }
        });
        // Runs last because both login views touch the views bound and wired above.
        initLoginState();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // Only login and logout events are handled, and the stored flag decides the outcome rather
        // than the event type. In the logged-out branch no views change; only the task flag is
        // reset.
        if (event.getType() == EventMessage.TYPE_LOGIN || event.getType() == EventMessage.TYPE_LOGOUT) {
            boolean isLogin = prefs4.getBoolean("isLogin", false);
            if (isLogin) {
                showLoggedInView();
                // Without the refresh flag, the logged-in view is shown but neither the profile
                // request nor task 7 runs.
                if (event.isRefreshNeeded()) {
                    PointTaskManager.getInstance().doMemberPoint(getContext(), 7, new TaskSubmitInfo());
                    loadUserInfo();
                }
            } else {
                // 未登录时重置标记，下次可见且已登录时再提交任务
                this.needTaskSubmit = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps their callbacks from touching views of a destroyed
        // fragment.
        disposables.clear();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // prefs4 is only assigned in onCreateView, and the framework can call setUserVisibleHint
        // before the view exists, so nothing is done until it is set.
        if (prefs4 == null) return;
        // needTaskSubmit makes the member-point task 7 run at most once per visible-and-logged-in
        // stretch, and onStringEvent resets it on logout.
        if (isVisibleToUser && needTaskSubmit && prefs4.getBoolean("isLogin", false)) {
            needTaskSubmit = false;
            PointTaskManager.getInstance().doMemberPoint(getContext(), 7, new TaskSubmitInfo());
        }
        // Runs on every change to visible, even when the task was already submitted;
        // checkLoginState returns at once when no login is stored.
        if (isVisibleToUser) {
            checkLoginState();
        }
    }

}
