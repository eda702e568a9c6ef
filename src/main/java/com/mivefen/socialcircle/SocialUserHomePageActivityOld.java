/*
 * Shows a user's profile page: it reads a user id from the launching intent, asks the server for
 * that user's record, and fills the header, the statistics and the follow button from the first
 * returned user. The tab strip and pager are built only after a successful full load, with one
 * post-list page for everyone and a second page when the viewed id equals the id stored for the
 * signed-in user. The loaded user is shared state that the edit, follow and avatar click handlers
 * read, and each of them does nothing while it is still null. Login, logout, keyword and search
 * events refresh only the header, while profile or avatar updates rerun the full load, tabs
 * included.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.listener.AppBarStateChangeListener;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;

import indicator.IndicatorAdapter;
import indicator.IndicatorView;
import indicator.TitleView;
import callback.ResultCallback;
import ui.ActivityNavigator;
import ui.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialUserHomePageActivityOld extends ButterKnifeActivity implements
        View.OnClickListener {

    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.iv_right_button)
    ImageView right_button;
    @BindView(R2.id.v_padding)
    View v_padding;
    @BindView(R2.id.btn_return)
    Button btn_return;
    @BindView(R2.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R2.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R2.id.tv_user_desc)
    TextView tv_user_desc;
    @BindView(R2.id.tv_follow_count)
    TextView tv_follow_count;
    @BindView(R2.id.tv_talk_count)
    TextView tv_talk_count;
    @BindView(R2.id.tv_like_count)
    TextView tv_like_count;
    @BindView(R2.id.tv_edit)
    TextView tv_edit;
    @BindView(R2.id.tv_follow)
    TextView tv_follow;
    @BindView(R2.id.abl_top)
    AppBarLayout abl_top;
    @BindView(R2.id.actionbar)
    View actionbar;
    @BindView(R2.id.ll_user_info_mini)
    LinearLayout ll_user_info_mini;
    @BindView(R2.id.iv_head_img_mini)
    ImageView iv_head_img_mini;
    @BindView(R2.id.tv_user_name_mini)
    TextView tv_user_name_mini;
    @BindView(R2.id.mi)
    MagicIndicator mi;
    @BindView(R2.id.vp)
    ViewPager vp;

    /**
     * Tab title colours and indicator line colour. initNavigator reads them from resources before
     * the adapter creates any title or indicator view.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;

    private int largeTitleTextSize = 16;
    /**
     * Text size passed to each tab title view.
     */
    private int titleTextSize = 14;


    /**
     * Background for the action bar and status-bar padding when the app bar is fully collapsed. It
     * stays 0 (transparent) until initData reads it from resources.
     */
    private int collapsedColor = 0;

    /**
     * Id taken from the intent extra "userId". initViews uses it to decide whether the edit or the
     * follow button is shown.
     */
    private String userId;
    /**
     * Profile from the last successful load, or null until then. Every click handler that reads it
     * checks for null first.
     */
    private WebUserDto user;
    private RequestOptions requestOptions;
    /**
     * Created on the first click of the right button and reused after that.
     */
    private SharePopup shareDialog;

    /**
     * Parallel lists: titles.get(i) labels fragments.get(i). Each initViewPager call rebuilds
     * both.
     */
    private ArrayList<LazyFragment> fragments;
    private ArrayList<String> titles;
    /**
     * Index of the selected page. It survives rebuilds and is reapplied by setCurrentItem at the
     * end of initViewPager.
     */
    private int currentPage = 0;

    //指示器的导航器
    private CommonNavigator navigator;
    //标签栏对应的数据适配器
    private IndicatorAdapter navigatorAdapter;
    //内容页对应的数据适配器
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Creates a new navigator whose adapter reads titles at call time, so titles must be filled
     * before the indicator asks for its count or its views. initViewPager calls this right after
     * it builds that list.
     */
    private void initNavigator() {
        //显示文本的颜色
        normalColor = this.asContext().getResources().getColor(R.color.s0);
        //选中文本的颜色
        selectedColor = this.asContext().getResources().getColor(R.color.r0);
        //指示器的颜色
        indicatorColor = this.asContext().getResources().getColor(R.color.q0);
        navigator = new CommonNavigator(this.asContext());
        navigatorAdapter = new IndicatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs while titles has not been built yet.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                // One underline for the whole strip, with rounded ends and a fixed width of 20dp
                // set through MODE_EXACTLY.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置圆角半径
                indicator.setRoundRadius(10);
                //设置指示器的宽度模式
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return indicator;
            }

            @Override
            public TitleView getTitleView(Context context, final int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setTextSize(titleTextSize);
                // The index comes from the indicator and stays below getCount, which is
                // titles.size().
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the tapped page without the slide animation.
                        vp.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        };
        navigator.setAdapter(navigatorAdapter);
    }


    /**
     * Builds the page list for the given user, then wires the indicator and the pager together.
     * Example: when userId equals the stored "id", dataList becomes [0, 1] and two tabs are made.
     * For any other user, or an empty id, dataList is [0] and only the 帖子 tab exists.
     */
    private void initViewPager(String userId) {
        List<Integer> dataList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        dataList.add(0);
        nameList.add("帖子");
        // The second page (type code 1) is added only when the viewed id is non-empty and equals
        // the signed-in id stored under "id".
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, spHelper.getString("id", ""))) {
            dataList.add(1);
            nameList.add("收藏");
        }

        titles = new ArrayList<>();
        fragments = new ArrayList<>(); // 创建页面数据源

        // Name i gets a UserTalkFragment for the same user, with type code dataList.get(i).
        for (int i = 0; i < nameList.size(); i++) {
            titles.add(nameList.get(i));
            UserTalkFragment fragment = UserTalkFragment.newInstance(userId, dataList.get(i));
            fragments.add(fragment);
        }
        // Only the first page starts with lazy loading enabled. onPageSelected later moves that
        // flag to whichever page is shown.
        if (fragments.size() > 0) {
            fragments.get(0).setLazyEnabled(true);
        }
        //指示器
        initNavigator();
        mi.setNavigator(navigator);

        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vp.setAdapter(pagerAdapter);
        // The limit of 10 is above the one or two pages, so every page stays attached once created
        // instead of being destroyed off screen.
        vp.setOffscreenPageLimit(10);
        // Makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(mi, vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //当一个页面在滚动的时候调用
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so later rebuilds reopen it. It then enables lazy loading only
                // for the selected fragment and disables it for all others.
                currentPage = position;
                if (fragments != null && position < fragments.size()) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i == currentPage) {
                            fragments.get(i).setLazyEnabled(true);
                        } else {
                            fragments.get(i).setLazyEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int bp) {
                //滚动状态改变时调用
            }
        });
        // Restores the previously selected tab, which is 0 on the first build.
        vp.setCurrentItem(currentPage);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.a0;
    }

    @Override
    protected void initViews() {
        this.userId = getIntent().getStringExtra("userId");
        this.toMainOnFinish = false;
        // Example: with stored id "A", an intent userId of "B" hides edit and shows follow. A
        // userId of "A", or an empty or missing one, shows edit instead.
        if (!TextUtils.isEmpty(this.userId) && !TextUtils.equals(spHelper.getString("id", ""), this.userId)) {
            this.tv_edit.setVisibility(View.GONE);
            this.tv_follow.setVisibility(View.VISIBLE);
        } else {
            this.tv_edit.setVisibility(View.VISIBLE);
            this.tv_follow.setVisibility(View.GONE);
        }

        // Starts the network load. The pager is built only from its success callback.
        loadUserInfo();
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy. The two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this);
        collapsedColor = getResources().getColor(R.color.n0);
        StatusBarUtils.fitStatusBar(asContext(), v_padding);
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        right_button.setVisibility(View.GONE);
        right_button.setOnClickListener(this);

        tv_edit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the settings screen only for the signed-in user's own profile. It passes
                // the loaded user, converted by toUserInfo, under "userInfo", and names the target
                // activity by string.
                if (user != null && TextUtils.equals(spHelper.getString("id", ""), user.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", user.toUserInfo());
                    ActivityNavigator.navigate(
                            asContext(),
                            "com.mivefen.bm_me.activity.PersonSettingActivity",
                            bundle);
                }
            }
        });
        // 关注和取消关注逻辑
        tv_follow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (user != null) {
                    // A mineAttention of 0 means not followed, so the tap follows; any other value
                    // unfollows. On success the local flag flips, the button is redrawn and an
                    // event is posted. On error only a toast appears and the state is unchanged.
                    if (user.getMineAttention() == 0) {
                        SocialCircleHelper.follow(asContext(), user.getId(), new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                user.setMineAttention(1);
                                updateFollowState();
                                // 发送关注事件
                                EventPoster.postFollowEvent(user.getId());
                            }

                            @Override
                            public void onError(String e) {
                                ToastUtils2.showMessage(asContext(), e);
                            }
                        });
                    } else {
                        SocialCircleHelper.unfollow(asContext(), user.getId(), new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                user.setMineAttention(0);
                                updateFollowState();
                                // 发送取消关注事件
                                EventPoster.postUnfollowEvent(user.getId());
                            }

                            @Override
                            public void onError(String e) {
                                ToastUtils2.showMessage(asContext(), e);
                            }
                        });
                    }
                }
            }
        });


        requestOptions = new RequestOptions();
        requestOptions.x(R.mipmap.P0);
        // 65dp converted to pixels for a square override.
        int thumWidth = (int) ScreenUtils.dp2px(this.asContext(), 65);
        requestOptions.override(thumWidth, thumWidth);
        abl_top.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the mini name/avatar row and paints the
                // bars with collapsedColor. The expanded and intermediate states both hide the row
                // and make the bars transparent.
                if (state == State.EXPANDED) {
                    //展开状态
                    ll_user_info_mini.setVisibility(View.INVISIBLE);
                    actionbar.setBackgroundColor(0);
                    v_padding.setBackgroundColor(0);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    ll_user_info_mini.setVisibility(View.VISIBLE);
                    actionbar.setBackgroundColor(collapsedColor);
                    v_padding.setBackgroundColor(collapsedColor);
                } else {
                    //中间状态
                    ll_user_info_mini.setVisibility(View.INVISIBLE);
                    actionbar.setBackgroundColor(0);
                    v_padding.setBackgroundColor(0);
                }
            }
        });
        iv_head_img.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (user == null) {
                    return;
                }
                // Opens the image viewer on a one-item list holding the avatar URL, starting at
                // index 0.
                List<String> urls = new ArrayList<>();
                urls.add(user.getHeaderImg());
                LoginHelper.showImages(asContext(), urls, 0);
            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // Reads the id from the intent again rather than from the field and sends it as {"userId":
        // ...}. On a positive result it binds the first user and rebuilds the tabs. If the
        // response or its data is null, it only dismisses the progress indicator.
        String userId = getIntent().getStringExtra("userId");
        showProgress();

        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing extra sends an
            // empty object.
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody request = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // The request runs on the io scheduler, and callbacks return to the main thread so they
        // can touch views.
        ApiClient
                .getService(asContext())
                .getUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> results) {
                        dismissProgress();
                        if (results != null && results.getData() != null) {
                            // A result above 0 counts as success. Otherwise the server's message
                            // is shown as a toast.
                            if (results.getResult() > 0) {
                                bindUserInfo(results);
                                // user was just set by bindUserInfo, so its id, not the intent
                                // extra, decides which tabs are built.
                                initViewPager(user.getId());
                            } else {
                                ToastUtils2.show(asContext(), results.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.show(asContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes the first entry of the content list, so the response must hold at least one user. If
     * decode throws, the rest of the try block is skipped: stats, avatars, follow state and
     * description.
     */
    private void bindUserInfo(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> results) {
        user = results.getData().getContent().get(0);
        String name = user.getNickname();
        try {
            // The decoded nickname is shown in both the full header and the mini header.
            name = StringUtils2.decode(name);
            this.tv_user_name.setText(name);

            // Arguments are in the order likes, talks, fans, which matches showStatistics(stars,
            // talks, follow).
            showStatistics("" + user.getTalkLikeCount(), "" + user.getTalkCount(), "" + user.getFansCount());

            ImageLoader2.load(this.asContext(), user.getHeaderImg()).into(this.iv_head_img);
            this.tv_user_name_mini.setText(name);
            ImageLoader2.load(this.asContext(), user.getHeaderImg()).into(this.iv_head_img_mini);

            this.updateFollowState();

            // With an empty introduction, your own profile keeps the current text, while anyone
            // else's profile shows a default string.
            if (!TextUtils.isEmpty(user.getIntroduce())) {
                tv_user_desc.setText(user.getIntroduce());
            } else if (!TextUtils.equals(spHelper.getString("id", ""), user.getId())) {
                tv_user_desc.setText(getString(R.string.s4));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selected state and label follow mineAttention, and any positive value shows as followed.
     * user must be non-null when this is called.
     */
    private void updateFollowState() {
        if (user.getMineAttention() > 0) {
            tv_follow.setSelected(true);
            tv_follow.setText("已关注");
        } else {
            tv_follow.setSelected(false);
            tv_follow.setText("+关注");
        }
    }

    public void reloadUserInfo() {
        // Same request as loadUserInfo, but success only rebinds the header and leaves the
        // existing tabs and pages in place.
        String userId = getIntent().getStringExtra("userId");
        showProgress();

        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody request = RequestBody.create(MediaType.parse("application/json"), json.toString());

        ApiClient
                .getService(asContext())
                .getUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> results) {
                        dismissProgress();
                        if (results != null && results.getData() != null) {
                            if (results.getResult() > 0) {
                                bindUserInfo(results);
                            } else {
                                ToastUtils2.show(asContext(), results.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.show(asContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showStatistics(String stars, String talks, String follow) {
        // Each count is formatted by CountFormatter, then placed into its format string.
        String starTip = this.getString(R.string.A2, CountFormatter.format(stars));
        String talkTip = this.getString(R.string.D2, CountFormatter.format(talks));
        String followTip = this.getString(R.string.B2, CountFormatter.format(follow));
        SpannableString spannableString = new SpannableString(starTip);
        SpannableString spannableString2 = new SpannableString(talkTip);
        SpannableString spannableString3 = new SpannableString(followTip);
        // The span enlarges everything except the last 3 characters to 1.3x, and 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE. Example: a 7-character tip gets the span over [0, 4). Each tip
        // must be at least 3 characters long.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 0, spannableString.length() - 3, 33);
        spannableString2.setSpan(new RelativeSizeSpan(1.3f), 0, spannableString2.length() - 3, 33);
        spannableString3.setSpan(new RelativeSizeSpan(1.3f), 0, spannableString3.length() - 3, 33);
        tv_like_count.setText(spannableString);
        tv_talk_count.setText(spannableString2);
        tv_follow_count.setText(spannableString3);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        // These four event codes refresh only the header through reloadUserInfo. They are ignored
        // while the activity is finishing.
        if ((
                event.getCode() == MessageEvent.TYPE_LOGOUT ||
                        event.getCode() == MessageEvent.TYPE_LOGIN ||
                        event.getCode() == MessageEvent.TYPE_KEYWORD ||
                        event.getCode() == MessageEvent.TYPE_SEARCH
        )
                && !this.isFinishing()
        ) {
            this.reloadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == right_button) {
            // The popup is built once and kept in shareDialog for later clicks.
            if (shareDialog == null) {
                shareDialog = new SharePopup(this.asContext());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and ends delivery of the @Subscribe events registered in
        // initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // Profile or avatar updates call the full loadUserInfo, which rebuilds the tabs as well as
        // the header.
        if ((event.getType() == EventMessage.TYPE_PROFILE_UPDATED
                || event.getType() == EventMessage.TYPE_AVATAR_UPDATED) && !this.isFinishing()) {
            this.loadUserInfo();
        }
    }

}
