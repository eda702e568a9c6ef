/*
 * Builds the "me" page, which shows either a signed-in header (avatar and nickname) or a login
 * prompt, depending on the locally stored "isLogin" flag in PreferenceStore. Server calls go
 * through ApiClient as RxJava streams that run on the io scheduler and deliver on the main thread,
 * and every subscription is added to one shared CompositeDisposable. The login state is re-read at
 * four points: view creation, the result of a login or settings screen, EventBus login events, and
 * the fragment becoming visible, where checkLoginStatus can force a logout. The two entry grids
 * are filled from bundled JSON assets when the views are built.
 */
package com.mivefen.bm_me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.model.databean.innerbean.UserBindStatus;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.AssetReader;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.activity.PersonSettingActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.widget.dialog.BindPhoneDialog;
import com.mivefen.widget.minecommonentrylayout.MineCommonEntryItemBean;
import com.mivefen.widget.minecommonentrylayout.MineCommonEntryLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import router.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated anew in each onCreateView, and every findViewById in this class searches it, so the
     * view helpers must only run after that inflation.
     */
    private View rootView;
    /**
     * Carries the default-head error image and the head transformation, and is applied to both the
     * background and avatar loads, so it must be built before initViews runs.
     */
    private RequestOptions avatarOptions;
    private PreferenceStore userPrefs;
    private RelativeLayout userInfoLayout;
    /**
     * Holds the data from the last successful getUserInfo response and stays null until then;
     * onClick passes it as-is to the settings screen.
     */
    private UserInfo userInfo;
    private TextView nameText;
    private ImageView topBgImage;
    private ImageView headImage;
    /**
     * Starts true so the first visible, logged-in setUserVisibleHint submits task 7 once; a login
     * event received while logged out sets it back to true, and a successful bind-status check
     * clears it.
     */
    private boolean needRefresh = true;
    private TextView loginText;

    /**
     * Matched as substrings of the server message in checkLoginStatus, and only those two decide
     * whether the local session is wiped.
     */
    private static final String PLEASE_LOGIN_MSG = "请先登录";
    private static final String NOT_LOGGED_IN_MSG = "未登录";
    private static final String LOGIN_INFO_ERROR_MSG = "登录信息异常，请重新登录";

    /**
     * Shared by both the settings and the login screen, so onActivityResult cannot tell which one
     * returned and re-reads the stored flag instead.
     */
    private static final int REQUEST_LOGIN = 1;
    /**
     * Created on first use and then reused, so repeated calls show the same dialog instead of
     * stacking new ones.
     */
    private BindPhoneDialog loadingDialog;
    private MineCommonEntryLayout commonEntryLayout;
    private MineCommonEntryLayout moreEntryLayout;
    /**
     * onDestroyView clears it, so in-flight responses do not write into views that are gone; clear
     * rather than dispose keeps it usable after the view is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Asks the server whether the account is bound; a positive result with isBind false opens the
     * bind dialog, a non-positive result shows the server message, and a null body or null data is
     * ignored.
     */
    private void checkBindStatus() {
        ApiClient.getService(getContext()).getUserBindStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserBindStatus>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<UserBindStatus> userInfoFSNewsResultBaseBean) {
                        if (userInfoFSNewsResultBaseBean != null && userInfoFSNewsResultBaseBean.getData() != null) {
                            if (userInfoFSNewsResultBaseBean.getResult() > 0) {
                                needRefresh = false;
                                UserBindStatus bindStatus = userInfoFSNewsResultBaseBean.getData();
                                if (!bindStatus.isBind()) {
                                    // 显示绑定弹框
                                    showLoadingDialog();
                                }
                            } else {
                                ToastUtils2.showMessage(getActivity(), userInfoFSNewsResultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dismissProgress();
                        ToastUtils2.showToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initViews() {
        headImage = rootView.findViewById(R.id.iv_img);
        topBgImage = rootView.findViewById(R.id.iv_top_bg);
        loginText = rootView.findViewById(R.id.tv_login);
        userInfoLayout = rootView.findViewById(R.id.rl_user_info);
        nameText = rootView.findViewById(R.id.tv_name);

        initEntryLayouts();

        // The background goes through avatarOptions too, so it receives the head transformation
        // and the default-head error image.
        ImageLoader2.loadResource(getContext(), R.mipmap.bg_mine).apply(avatarOptions).into(topBgImage);
        loginText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    /**
     * Uses INVISIBLE rather than GONE, so both views keep their space in the layout while hidden.
     */
    private void showLoggedInView() {
        userInfoLayout.setVisibility(View.VISIBLE);
        loginText.setVisibility(View.INVISIBLE);
    }

    private void showLoggedOutView() {
        userInfoLayout.setVisibility(View.INVISIBLE);
        loginText.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.mipmap.ic_me_default_head);
    }

    /**
     * After the lazy creation above, the null check always passes, and isShowing keeps a second
     * call from reopening a dialog already on screen.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BindPhoneDialog(getContext());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Shows progress and dismisses it on the first onNext or on onError. Only a result above zero
     * with non-null data updates userInfo, the nickname and the avatar; a non-positive result
     * shows the server message.
     */
    public void loadUserInfo() {
        showProgress();
        ApiClient.getService(getContext()).getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<UserInfo> userInfoFSNewsResultBaseBean) {
                        dismissProgress();
                        if (userInfoFSNewsResultBaseBean != null && userInfoFSNewsResultBaseBean.getData() != null) {
                            if (userInfoFSNewsResultBaseBean.getResult() > 0) {
                                userInfo = userInfoFSNewsResultBaseBean.getData();
                                //保存并更新昵称
                                String nickname = userInfo.getNickname();
                                // A non-empty nickname from the server is cached. An empty one
                                // falls back to the cached value, for example "" from the server
                                // after "Tom" was stored shows "Tom", and with nothing cached it
                                // shows "".
                                if (!TextUtils.isEmpty(nickname)) {
                                    userPrefs.putString("nickname", nickname);
                                } else {
                                    nickname = userPrefs.getString("nickname", "");
                                }

                                try {
                                    // If decodeText throws, the exception is printed and the name
                                    // view keeps its previous text.
                                    nameText.setText(StringUtils2.decodeText(nickname));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // A failed image load falls back to the default head through the
                                // error option in avatarOptions.
                                ImageLoader2.loadUrl(getContext(), userInfo.getHeaderImg()).apply(avatarOptions).into(headImage);

                            } else {
                                ToastUtils2.showMessage(getActivity(), userInfoFSNewsResultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dismissProgress();
                        ToastUtils2.showToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Checks in the background whether the server still accepts the session, and only when the
     * local flag says logged in; no progress is shown, and errors are ignored.
     */
    public void checkLoginStatus() {
        boolean isLoggedIn = userPrefs.getBoolean("isLogin", false);
        if (!isLoggedIn) return;

        ApiClient.getService(getContext()).getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<UserInfo> userInfoFSNewsResultBaseBean) {
                        if (userInfoFSNewsResultBaseBean != null) {
                            // This check is inverted compared with loadUserInfo: here a result of
                            // zero or less is the case that gets handled, with or without data,
                            // and a successful response changes nothing.
                            if (userInfoFSNewsResultBaseBean.getResult() <= 0) {
                                ToastUtils2.showToast(getContext(), LOGIN_INFO_ERROR_MSG);

                                String msg = userInfoFSNewsResultBaseBean.getMsg() != null ? userInfoFSNewsResultBaseBean.getMsg() : "";
                                // The session is wiped only when an in-memory session cookie
                                // exists; without one, the message toast is the only effect.
                                boolean hasCookie = !TextUtils.isEmpty(SessionCookies.sessionCookie);

                                // Example: result 0, msg "未登录", non-empty sessionCookie leads to
                                // logout and the login screen; the same msg with an empty cookie
                                // only shows the toast.
                                if (hasCookie && (msg.contains(PLEASE_LOGIN_MSG) || msg.contains(NOT_LOGGED_IN_MSG))) {
                                    showLoggedOutView();
                                    // Local flags, user id, persisted cookies and in-memory
                                    // cookies are all reset before opening login, so later calls
                                    // to checkLoginStatus return early on the false flag.
                                    userPrefs.putBoolean("isLogin", false);
                                    userPrefs.putBoolean("isOtherLogin", false);
                                    userPrefs.putString("id", "");
                                    AppSettings.putValue(getContext(), "JSESSIONID", "");
                                    AppSettings.putValue(getContext(), "rememberMe", "");
                                    SessionCookies.loginCookie = "";
                                    SessionCookies.sessionCookie = "";
                                    ActivityNavigator.startActivity(getContext(), LoginActivity.class);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Reads each asset file as a string and lets Gson parse it into a list of entry beans, then
     * hands each list to its layout together with its section title. The TypeToken subclass keeps
     * the List element type, which erasure would otherwise drop, so Gson builds
     * MineCommonEntryItemBean objects.
     */
    public void initEntryLayouts() {
        commonEntryLayout = rootView.findViewById(R.id.mcel_common);
        Gson gson = new Gson();
        String filename = "mineentry_common.json";
        String fileStr = AssetReader.readAsset(getContext(), filename);
        //将json串转换成List<MineCommonEntryItemBean>
        Type type = new TypeToken<List<MineCommonEntryItemBean>>() {
        }.getType();
        List<MineCommonEntryItemBean> list = gson.fromJson(fileStr, type);
        commonEntryLayout.setEntries("常用功能", list);


        moreEntryLayout = rootView.findViewById(R.id.mcel_more);
        String moreFileName = "mineentry_more.json";
        String moreFileStr = AssetReader.readAsset(getContext(), moreFileName);
        //将json串转换成List<MineCommonEntryItemBean>
        Type moreType = new TypeToken<List<MineCommonEntryItemBean>>() {
        }.getType();
        List<MineCommonEntryItemBean> listMore = gson.fromJson(moreFileStr, moreType);
        moreEntryLayout.setEntries("更多功能", listMore);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled login still refreshes the view from the stored
        // flag.
        if (requestCode == REQUEST_LOGIN) {
            boolean isLoggedIn = userPrefs.getBoolean("isLogin", false);
            if (isLoggedIn) {
                showLoggedInView();
                loadUserInfo();
            } else {
                showLoggedOutView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_user_info) {
            Intent intent = new Intent(getActivity(), PersonSettingActivity.class);
            // Sends null if no user info has loaded yet.
            intent.putExtra("userInfo", this.userInfo);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else if (id == R.id.tv_login) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Both branches start with REQUEST_LOGIN, so returning from either screen goes through
            // the same refresh in onActivityResult.
            intent.putExtra("isLogin", true);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration here is paired with unregister in onDestroy, not onDestroyView. If
        // the view is recreated, onCreateView runs again on the same instance, so registration is
        // skipped when already registered.
        rootView = inflater.inflate(R.layout.fragment_mine_new, null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The preference store and avatar options are set up before initViews, because initViews
        // applies avatarOptions right away.
        userPrefs = PreferenceStore.getInstance(getActivity());
        avatarOptions = new RequestOptions();
        avatarOptions.error(R.mipmap.ic_me_default_head);
        avatarOptions.transform(AppConfig.getHeadTransformation());
        initViews();

        // Only the local flag decides the first view; whether the server still accepts the session
        // is checked later, in setUserVisibleHint.
        boolean isLoggedIn = userPrefs.getBoolean("isLogin", false);
        if (isLoggedIn) {
            showLoggedInView();
            loadUserInfo();
        } else {
            showLoggedOutView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests while the fragment instance, and its EventBus registration,
        // stay alive.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration matches the guarded register in onCreateView, since the instance outlives
        // its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only login and login-changed events, on the main thread. If logged in, it switches
     * to the signed-in view, and when the event asks for a refresh it submits task 7 and reloads
     * the user info. If logged out, it only re-arms needRefresh and leaves the visible view as it
     * is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        if (event.getType() == EventMessage.TYPE_LOGIN || event.getType() == EventMessage.TYPE_LOGIN_CHANGED) {
            if (userPrefs.getBoolean("isLogin", false)) {
                showLoggedInView();
                if (event.isRefresh()) {
                    PointTaskManager.getInstance().submitTask(getContext(), 7, new TaskSubmitInfo());
                    loadUserInfo();
                }
            } else {
                needRefresh = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        // This can be called before onCreateView has set userPrefs, and in that case it returns
        // without doing anything.
        if (userPrefs == null) return;
        // needRefresh is cleared before submitting, so task 7 goes out at most once until an event
        // re-arms it.
        if (userVisible && needRefresh && userPrefs.getBoolean("isLogin", false)) {
            needRefresh = false;
            PointTaskManager.getInstance().submitTask(getContext(), 7, new TaskSubmitInfo());
        }
        // Runs on every visible hint, whether or not needRefresh allowed the task submission
        // above.
        if (userVisible) {
            checkLoginStatus();
        }
    }
}
