/*
 * Builds the "mine" profile screen and switches it between a logged-in and a logged-out layout,
 * driven by the stored "isLogin" preference. initData finds the views, fills the entry sections
 * from three bundled JSON assets and wires the click handlers, and it has to run before initViews,
 * which uses the task and activities layouts it assigns. initViews checks the session with the
 * server, picks a layout and, when logged in, loads the profile through loadUserInfo, which
 * updates the views, preferences and EventBus subscribers. Login, logout and settings results
 * arrive through onActivityResult and two EventBus handlers, which redraw the layout from the same
 * preference.
 */
package com.mivefen.bm_me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.ImagePreviewHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.AssetReader;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class MineActivity extends ButterKnifeActivity implements View.OnClickListener {
    /**
     * The first two tips are matched as substrings of the server message in checkLoginStatus to
     * decide the session has ended; the third is the toast shown whenever that check reports a
     * non-positive result.
     */
    private static final String LOGIN_REQUIRED_TIP = "请先登录";
    private static final String NOT_LOGGED_IN_TIP = "未登录";
    private static final String LOGIN_INFO_ERROR_TIP = "登录信息异常，请重新登录";
    /**
     * Shared by the settings and login launches, so onActivityResult redraws the screen the same
     * way after either one returns, whatever the result code.
     */
    private static final int REQUEST_CODE = 0x01;
    private ImageView topBgView, editButton, sexFlagView, circlePageView;
    private RelativeLayout userInfoLayout;
    private LinearLayout operateInfoLayout;
    private LinearLayout noLoginLayout;
    private RequestOptions requestOptions;
    private ImageView avatarView;
    private View paddingView;
    private TextView nameView, introduceView, loginIntroduceView, likeCountView, talkCountView, fansCountView, locationView;
    private ImageView backIcon;
    private LinearLayout mineLayout;
    private MineCommonEntryLayout commonEntryLayout, moreEntryLayout, aboutEntryLayout;
    private MineTaskLayout taskLayout;
    private MineActivitiesLayout activitiesLayout;
    private View activitiesPaddingView;
    /**
     * Holds the last profile from loadUserInfo; stays null until a load succeeds with a positive
     * result.
     */
    private UserInfo userInfo;
    private BindPhoneDialog bindPhoneDialog;

    /**
     * Passes the current profile to the settings screen, or an empty UserInfo when none has loaded
     * yet, so the extra is never null.
     */
    private void startPersonSetting() {
        Intent intent = new Intent(asContext(), PersonSettingActivity.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        intent.putExtra("userInfo", userInfo);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Shows the profile block and edit button and hides the login prompt; the task and activities
     * sections reload in both layouts.
     */
    private void showLoggedInLayout() {
        editButton.setVisibility(View.VISIBLE);
        operateInfoLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        circlePageView.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.INVISIBLE);
        taskLayout.loadTasks();
        activitiesLayout.setActivitiesContainer(activitiesPaddingView);
    }

    /**
     * Resets every profile-derived view to its default, because the logged-in values from an
     * earlier session would otherwise stay visible.
     */
    private void showLoggedOutLayout() {
        editButton.setVisibility(View.INVISIBLE);
        circlePageView.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.INVISIBLE);
        operateInfoLayout.setVisibility(View.VISIBLE);
        // setCountTexts needs strings; the zeros go through the same formatting and sizing as real
        // counts.
        setCountTexts("0", "0", "0");
        noLoginLayout.setVisibility(View.VISIBLE);
        avatarView.setImageResource(R.drawable.ic_lemo_user_default);
        introduceView.setText(getString(R.string.string_default_introduce));
        locationView.setVisibility(View.GONE);
        taskLayout.loadTasks();
        activitiesLayout.setActivitiesContainer(activitiesPaddingView);
    }

    /**
     * Creates the dialog on the first call, keeps it for later calls, and does nothing while it is
     * already showing.
     */
    private void showBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog(asContext());
        }
        if (bindPhoneDialog == null || bindPhoneDialog.isShowing()) {
            return;
        }
        bindPhoneDialog.show();
    }

    /**
     * Assumes initData has already assigned the views. checkLoginStatus only starts an
     * asynchronous request, so the layout below is first chosen from the stored flag and may be
     * reset later when that request reports an ended session.
     */
    @Override
    protected void initViews() {
        checkLoginStatus();
        Boolean isLogin = preferences.getBoolean("isLogin", false);
        if (isLogin) {
            showLoggedInLayout();
            loadUserInfo();
            //执行进入我的页面任务进行积分
            PointTaskManager.getInstance().doMemberPoint(asContext(), 7, new TaskSubmitInfo());
        } else {
            showLoggedOutLayout();
        }
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.adaptStatusBar(asContext(), paddingView);
        // If the avatar URL fails to load, Glide shows the default user icon instead.
        requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.ic_lemo_user_default);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        avatarView = (ImageView) findViewById(R.id.iv_img);
        topBgView = (ImageView) findViewById(R.id.iv_top_bg);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        noLoginLayout = (LinearLayout) findViewById(R.id.ll_no_login);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        nameView = (TextView) findViewById(R.id.tv_name);
        circlePageView = findViewById(R.id.iv_mine_circle_page);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        loginIntroduceView = (TextView) findViewById(R.id.tv_introduce_login);
        locationView = (TextView) findViewById(R.id.tv_location);
        sexFlagView = (ImageView) findViewById(R.id.iv_sex_flag);
        // Stays hidden until loadUserInfo gets a sex value of "1" or "2".
        sexFlagView.setVisibility(View.GONE);
        operateInfoLayout = (LinearLayout) findViewById(R.id.ll_user_operate_info);
        likeCountView = (TextView) findViewById(R.id.tv_like_me);
        talkCountView = (TextView) findViewById(R.id.tv_my_talk);
        fansCountView = (TextView) findViewById(R.id.tv_my_fans);
        // Must come before the click wiring and initViews, which use the task and activities
        // layouts assigned inside it.
        initEntryLayouts();
        editButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startPersonSetting();
            }
        });
        avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Shows a preview only for a logged-in user with a stored non-empty "headImg"; the
                // list has one URL and starts at index 0.
                if (LoginHelper.isLoggedIn(asContext())) {
                    String imgUrl = preferences.getString("headImg", "");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        List<String> imgUrls = new ArrayList<>();
                        imgUrls.add(imgUrl);
                        ImagePreviewHelper.showImagePreview(asContext(), imgUrls, 0);
                    }
                }
            }
        });
        circlePageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn(asContext())) {
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.socialcircle.SocialUserHomePageActivity");
                } else {
                    LoginHelper.openLoginActivity(asContext());
                }
            }
        });
        circlePageView.setVisibility(View.VISIBLE);
        // The three count views share one pattern: track the click, then either open the tab
        // screen with a "type" extra (6 here, 7 for fans, 4 for posts) or send the user to login.
        // SimpleTabsActivity reads the same key and uses 6 when it is absent.
        likeCountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FSMediaStatisticHelper.trackMyButtonClick(asContext(), FSMediaStatisticHelper.BUTTON_NAME.FOLLOW.value());
                if (LoginHelper.isLoggedIn(asContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                } else {
                    LoginHelper.openLoginActivity(asContext());
                }

            }
        });
        fansCountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FSMediaStatisticHelper.trackMyButtonClick(asContext(), FSMediaStatisticHelper.BUTTON_NAME.FANS.value());
                if (LoginHelper.isLoggedIn(asContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                } else {
                    LoginHelper.openLoginActivity(asContext());
                }
            }
        });

        talkCountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FSMediaStatisticHelper.trackMyButtonClick(asContext(), FSMediaStatisticHelper.BUTTON_NAME.SEND_POST.value());
                if (LoginHelper.isLoggedIn(asContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                } else {
                    LoginHelper.openLoginActivity(asContext());
                }
            }
        });
        // These views go to onClick below, which handles them by view id.
        noLoginLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    /**
     * Shows a progress indicator that onNext or onError dismisses. On a positive result it stores
     * the avatar URL and nickname, fills the profile views and tells other subscribers the profile
     * changed.
     */
    public void loadUserInfo() {
        showProgress();

        ApiClient.getService(asContext()).getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<UserInfo> fsNewsResultBaseBean) {
                dismissProgress();
                // A missing body or missing data clears the progress indicator and leaves every
                // view as it was, with no message.
                if (fsNewsResultBaseBean == null || fsNewsResultBaseBean.getData() == null) {
                    return;
                }
                if (fsNewsResultBaseBean.getResult() > 0) {
                    userInfo = fsNewsResultBaseBean.getData();
                    preferences.putString("headImg", userInfo.getHeaderImg());

                    // An empty nickname from the server does not overwrite the stored one; the
                    // stored value is shown instead, or "" when nothing was ever stored.
                    String nickName = userInfo.getNickname();
                    if (!TextUtils.isEmpty(nickName)) {
                        preferences.putString("nickname", nickName);
                    } else {
                        nickName = preferences.getString("nickname", "");
                    }

                    // If decoding throws UnsupportedEncodingException, the counts and sex flag
                    // below are skipped, but the avatar, introduction and location after the catch
                    // are still updated.
                    try {
                        nameView.setText(StringUtils2.decodeText(nickName));
                        setCountTexts(String.valueOf(userInfo.getAttentionCount()), String.valueOf(userInfo.getTalkCount()), String.valueOf(userInfo.getFansCount()));
                        // Sex "1" and "2" each select an icon; any other value, including null,
                        // hides the flag.
                        if (TextUtils.equals(userInfo.getSex(), "1")) {
                            sexFlagView.setImageResource(R.drawable.ic_user_sex_man);
                            sexFlagView.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(userInfo.getSex(), "2")) {
                            sexFlagView.setImageResource(R.drawable.ic_user_sex_woman);
                            sexFlagView.setVisibility(View.VISIBLE);
                        } else {
                            sexFlagView.setVisibility(View.GONE);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                    // Uses the options built in initData, so a failed or empty URL falls back to
                    // the default user icon.
                    ImageLoader2.load(asContext(), userInfo.getHeaderImg()).apply(requestOptions).into(avatarView);
                    String introduce = userInfo.getIntroduce();
                    // An empty introduction is replaced by the default text; both introduction
                    // views get the same text with a trailing space.
                    if (TextUtils.isEmpty(userInfo.getIntroduce())) {
                        introduce = getString(R.string.string_default_introduce);
                    }
                    introduceView.setText(introduce + " ");
                    loginIntroduceView.setText(introduce + " ");
                    // The location row appears only when the server sends a non-empty IP region.
                    if (!TextUtils.isEmpty(userInfo.getIpregion())) {
                        locationView.setText("账号ip归属地：" + userInfo.getIpregion());
                        locationView.setVisibility(View.VISIBLE);
                    } else {
                        locationView.setVisibility(View.GONE);
                    }
                    // Posted only after a successful load, so listeners can read the values just
                    // stored in preferences.
                    EventMessage eventMessage = new EventMessage(EventMessage.TYPE_USER_INFO_UPDATED);
                    EventBus.getDefault().post(eventMessage);
                } else {
                    // A non-positive result keeps the old views and shows the server's message as
                    // a toast.
                    ToastUtils2.showCustomToast(asContext(), fsNewsResultBaseBean.getMsg());
                }
            }

            // Network or parsing failures show one generic error toast and leave the displayed
            // profile unchanged.
            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs only when the stored flag says the user is logged in. It asks for the profile only to
     * check the session, and it clears the local login state only when the server's message shows
     * the session has ended.
     */
    public void checkLoginStatus() {
        Boolean isLogin = preferences.getBoolean("isLogin", false);
        if (!isLogin) {
            return;
        }

        ApiClient.getService(asContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> fsNewsResultBaseBean) {
                        if (fsNewsResultBaseBean != null) {
                            // The toast appears for any non-positive result, even when the message
                            // check below keeps the session.
                            if (fsNewsResultBaseBean.getResult() <= 0) {
                                // 登录状态异常：跳转到登录页面
                                ToastUtils2.showShortToastText(asContext(), LOGIN_INFO_ERROR_TIP);
                                String msg = "";
                                if (fsNewsResultBaseBean.getMsg() != null) {
                                    msg = fsNewsResultBaseBean.getMsg();
                                }
                                // Both a non-empty in-memory session id and a message containing
                                // one of the two tips are needed; a null message is treated as ""
                                // and so never matches.
                                if (!TextUtils.isEmpty(SessionCookies.jsessionId)
                                        && (msg.contains(LOGIN_REQUIRED_TIP) || msg.contains(NOT_LOGGED_IN_TIP))) {
                                    // UI 重置为未登录状态
                                    showLoggedOutLayout();
                                    // Clears the preference flags, the stored cookies and their
                                    // in-memory copies, so later requests and the next launch
                                    // treat the user as logged out.
                                    preferences.putBoolean("isLogin", false);
                                    preferences.putBoolean("isOtherLogin", false);
                                    preferences.putString("id", "");
                                    AppSettings.putString(asContext(), "JSESSIONID", "");
                                    AppSettings.putString(asContext(), "rememberMe", "");
                                    SessionCookies.rememberMe = "";
                                    SessionCookies.jsessionId = "";
                                    ActivityNavigator.openActivity(asContext(), LoginActivity.class);
                                }
                            }
                        }
                    }

                    // Failures are ignored here; the screen keeps whatever layout the stored flag
                    // chose.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each count goes through CountFormatter and into its format string, then everything except
     * the last three characters is drawn 1.3 times larger, so each formatted string needs at least
     * three characters.
     */
    public void setCountTexts(String attentionCount, String talkCount, String fansCount) {
        String like = getString(R.string.mine_like_me, CountFormatter.formatNumericString(attentionCount));
        String talk = getString(R.string.mine_my_talk_count, CountFormatter.formatNumericString(talkCount));
        String fans = getString(R.string.mine_my_fans, CountFormatter.formatNumericString(fansCount));

        SpannableString likeString = new SpannableString(like);
        SpannableString talkString = new SpannableString(talk);
        SpannableString fansString = new SpannableString(fans);

        // For a 7-character string the span covers indexes 0 to 3, so the first four characters
        // are enlarged and the last three keep the normal size.
        likeString.setSpan(new RelativeSizeSpan(1.3f),
                0,
                likeString.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        talkString.setSpan(new RelativeSizeSpan(1.3f),
                0,
                talkString.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansString.setSpan(new RelativeSizeSpan(1.3f),
                0,
                fansString.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        likeCountView.setText(likeString);
        talkCountView.setText(talkString);
        fansCountView.setText(fansString);
    }

    /**
     * Each section is parsed from its own asset file, reusing one Gson instance for all three.
     */
    public void initEntryLayouts() {
        commonEntryLayout = (MineCommonEntryLayout) findViewById(R.id.mcel_common);
        Gson gson = new Gson();
        String commonEntries = AssetReader.readAsset(asContext(), "mineentry_common.json");
        // A TypeToken carries the generic List element type, which Gson cannot get from a plain
        // Class.
        List<MineCommonEntryItemBean> commonEntryItemBeans = gson.fromJson(commonEntries
                , new TypeToken<List<MineCommonEntryItemBean>>() {
                }.getType());
        // The common section gets an empty title, while the other two sections are titled.
        commonEntryLayout.setEntries("", commonEntryItemBeans);

        moreEntryLayout = (MineCommonEntryLayout) findViewById(R.id.mcel_more);
        String moreEntries = AssetReader.readAsset(asContext(), "mineentry_more.json");
        List<MineCommonEntryItemBean> moreEntryItemBeans = gson.fromJson(moreEntries
                , new TypeToken<List<MineCommonEntryItemBean>>() {
                }.getType());
        moreEntryLayout.setEntries("更多功能", moreEntryItemBeans);

        aboutEntryLayout = (MineCommonEntryLayout) findViewById(R.id.mcel_about_us);
        String aboutEntries = AssetReader.readAsset(asContext(), "mineentry_about_us.json");
        List<MineCommonEntryItemBean> aboutEntryItemBeans = gson.fromJson(aboutEntries
                , new TypeToken<List<MineCommonEntryItemBean>>() {
                }.getType());
        aboutEntryLayout.setEntries("关于我们", aboutEntryItemBeans);

        // Only looked up here; the layout methods load their content later.
        taskLayout = (MineTaskLayout) findViewById(R.id.mtl_my_task);
        activitiesLayout = (MineActivitiesLayout) findViewById(R.id.mal);
        activitiesPaddingView = findViewById(R.id.v_padding_mal);
    }

    /**
     * Both the settings screen and the login screen come back here with REQUEST_CODE. The screen
     * is redrawn from the stored flag, so logging in, logging out or editing the profile there all
     * show up on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (preferences.getBoolean("isLogin", false)) {
                showLoggedInLayout();
                loadUserInfo();
            } else {
                showLoggedOutLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        int type = messageEvent.getCode();
        // Keyword and search events also trigger a reload, along with login and logout; once
        // logged out the logged-out layout shows. The isFinishing check avoids starting a request
        // for a closing screen.
        if (type == MessageEvent.TYPE_LOGOUT
                || type == MessageEvent.TYPE_LOGIN
                || type == MessageEvent.TYPE_KEYWORD
                || type == MessageEvent.TYPE_SEARCH) {
            if (!preferences.getBoolean("isLogin", false)) {
                showLoggedOutLayout();
            } else if (!isFinishing()) {
                loadUserInfo();
            }
        }
    }

    /**
     * Handles the views registered with this listener in initData; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_no_login:
                Intent intent = new Intent(asContext(), LoginActivity.class);
                // The login screen is opened for a result, so onActivityResult redraws this screen
                // when it closes.
                intent.putExtra("isLogin", true);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_user_info:
                startPersonSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Balances the register call in initData; without it EventBus would keep delivering events to
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ends the page-time record that pairs with the page view tracked in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.quick.qt.analytics.QtTrackAgent.onPageEnd(FSMediaStatisticHelper.MY_PAGE_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSMediaStatisticHelper.trackMyPageView(asContext());
    }

    /**
     * Does nothing when the stored flag says logged out. Otherwise it always shows the logged-in
     * layout, and only refresh messages also award points with task code 7 and reload the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage massage) {
        if (massage.getType() == EventMessage.TYPE_LOGIN_SUCCESS || massage.getType() == EventMessage.TYPE_LOGIN_REFRESH) {
            if (preferences.getBoolean("isLogin", false)) {
                showLoggedInLayout();
                if (massage.isRefresh()) {
                    //执行登录进行积分
                    PointTaskManager.getInstance().doMemberPoint(asContext(), 7, new TaskSubmitInfo());
                    loadUserInfo();
                }
            }
        }
    }

    /**
     * The layout must contain every view id looked up in initData, or the casts and click wiring
     * there fail.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mine;
    }
}
