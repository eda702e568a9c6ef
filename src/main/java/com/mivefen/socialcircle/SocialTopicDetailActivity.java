/*
 * Shows the detail page for one topic tag. It takes the tag id either from a view-intent deep
 * link, resolved reflectively through PushHelper, or from an "id" extra. It posts that id as JSON
 * to getTagDetail and fills the collapsible header from the first returned CirTag. Once the tag
 * arrives, loadTabs builds two TagTalkFragment pages behind a MagicIndicator tab strip bound to
 * the ViewPager. The loaded tag, attentionCount and talkCount are shared state that the follow,
 * unfollow and post handlers read and update, and a reload event re-runs initViews to fetch
 * everything again.
 */
package com.mivefen.socialcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.listener.AppBarStateChangeListener;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.push.PushHelper;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CircleAuth;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.helper.SocialTalkLauncher;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.CircleManagePopup;
import com.mivefen.widget.simpechoosedialog.ChooseDialog;
import com.bumptech.glide.request.RequestOptions;
import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 专题详情
 */
public class SocialTopicDetailActivity extends ButterKnifeActivity implements View.OnClickListener {
    /**
     * The fields below are assigned directly by the generated _ViewBinding class in the same
     * package, so they must stay non-private and each id must exist in the inflated layout.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * 背景
     */
    @BindView(R.id.iv_circle_info_bg)
    ImageView iv_circle_info_bg;
    /**
     * 圈子图标
     */
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    /**
     * 圈子名称
     */
    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name;
    /**
     * 圈子简介
     */
    @BindView(R.id.tv_circle_desc)
    TextView tv_circle_desc;
    /**
     * 圈子关注数量
     */
    @BindView(R.id.tv_follow_count)
    TextView tv_follow_count;
    /**
     * 圈子帖子数量
     */
    @BindView(R.id.tv_talk_count)
    TextView tv_talk_count;
    /**
     * 圈子阅读数量
     */
    @BindView(R.id.tv_pageview_count)
    TextView tv_pageview_count;
    /**
     * 关注按钮
     */
    @BindView(R.id.tv_join)
    TextView tv_join;
    /**
     * 管理按钮
     */
    @BindView(R.id.tv_manager)
    TextView tv_manager;
    /**
     * 添加按钮
     */
    @BindView(R.id.iv_circle_post_talk)
    ImageView iv_circle_post_talk;
    /**
     * Its offset listener in initData switches the toolbar look between the collapsed state and
     * the others.
     */
    @BindView(R.id.abl_top)
    AppBarLayout abl_top;

    @BindView(R.id.actionbar)
    View actionbar;

    @BindView(R.id.mi)
    MagicIndicator mi;
    @BindView(R.id.vp)
    ViewPager vp;

    // =================================================
    // variables

    // 字体大小
    private int normalTextSize = 16;
    /**
     * Point size applied to every tab title in getTitleView.
     */
    private int selectedTextSize = 14;
    /**
     * Created by initNavigator and attached to the MagicIndicator in loadTabs; a new one is built
     * each time tabs are loaded.
     */
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;

    // 十六进制RGB
    private int normalColor;
    /**
     * Resolved from resources at the start of every initNavigator call and captured by the
     * navigator adapter.
     */
    private int selectedColor;
    private int indicatorColor;
    /**
     * Pages, titles and adapter are replaced together on each loadTabs call; the two lists stay
     * index-aligned.
     */
    private ChannelPagerAdapter pagerAdapter;
    private ArrayList<LazyFragment> fragments;
    private ArrayList<String> tabTitles;
    /**
     * Read from the launch intent in initViews and sent as the "id" field of the detail request.
     */
    private String circleId;
    /**
     * Null until the detail request succeeds; bindTagInfo sets it and the follow paths update its
     * attention flag, while the post and follow handlers return early as long as it is null.
     */
    private CirTag tag;
    /**
     * Built in initData and applied by bindTagInfo to the head image, so bindTagInfo depends on
     * initData having run first.
     */
    private RequestOptions requestOptions;
    /**
     * Unfollow confirmation, created on first use and reused afterwards.
     */
    private ConfirmPopup confirmPopup;
    /**
     * Local copies of the server counts so follow and unfollow can adjust the displayed numbers
     * without refetching.
     */
    private long attentionCount;
    private long talkCount;
    private CircleManagePopup circleDialog;
    private ChooseDialog chooseDialog;
    private SharePopup shareDialog;

    /**
     * Every id bound in the _ViewBinding class must exist in this layout, or binding fails.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.social_activity_circle_detail;
    }

    /**
     * Works out the tag id and starts the detail fetch; onStringEvent calls it again on a reload
     * event, which repeats the fetch and rebuilds the tabs.
     */
    @Override
    protected void initViews() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            JPushMessageBean bean = new JPushMessageBean();
            try {
                // Invoked as a static method (null receiver) with this activity and a URI prefix;
                // any lookup or invocation failure is only logged, leaving bean as the freshly
                // constructed default, so circleId is whatever that default returns.
                Method method = PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class);
                bean = (JPushMessageBean) method.invoke(null, this, "fsn://fscircledetail?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            circleId = bean.getCircleId();
            // Inherited flag, set true only for deep-link launches and false for launches that
            // carry the id as an extra.
            this.toMainOnFinish = true;
        } else {
            circleId = getIntent().getStringExtra("id");
            this.toMainOnFinish = false;
        }
        // With org.json, putting a null circleId removes the key, so the body becomes {} rather
        // than failing here.
        JSONObject params = new JSONObject();
        try {
            params.put("id", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as raw JSON, for example {"id":"42"} when circleId is "42".
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // callbacks may update views directly.
        ApiClient.getService(asContext()).getTagDetail(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTag>> baseBean) {
                        // Only the first element of content is used. An empty list is ignored.
                        if (baseBean != null && baseBean.getData() != null) {
                            if (baseBean.getData().getContent() != null && !baseBean.getData().getContent().isEmpty()) {
                                bindTagInfo(baseBean.getData().getContent().get(0));
                                loadTabs(baseBean.getData().getContent().get(0).getId());
                            }
                        } else {
                            // Reached when the response data is null; the server's message is
                            // shown instead of binding anything.
                            ToastUtils2.showShortToastText(asContext(), baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures show the generic system error string. The
                        // header stays unbound and tag stays null, so the follow and post buttons
                        // do nothing.
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.system_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        tv_title.setVisibility(View.INVISIBLE);
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        // Color for the collapsed toolbar; the field itself is declared at the end of the class.
        collapsedColor = getResources().getColor(R.color.color_efefef);
        // Paired with the unregister in onDestroy; onStringEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);
        StatusBarUtils.setupStatusBarView(asContext(), v_padding);

        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        iv_search.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(asContext(), SocialCircleSearchResultActivity.class);
            }
        });
        // The more button opens the share popup through onClick.
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setOnClickListener(this);
        iv_circle_post_talk.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the manager button's layout space reserved.
        tv_manager.setVisibility(View.INVISIBLE);
        requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.a_fs_default_image);
        // Converts 65dp to pixels, for example 195 px at density 3.0; the head image is requested
        // at that square size.
        int size = ScreenUtils.dpToPx(asContext(), 65f);
        requestOptions.override(size, size);

        // Only the COLLAPSED state shows the title and a solid bar with gray icons; EXPANDED and
        // any other state reset to a transparent bar with white icons and a hidden title.
        abl_top.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    tv_title.setVisibility(View.INVISIBLE);
                    actionbar.setBackgroundColor(Color.TRANSPARENT);
                    v_padding.setBackgroundColor(Color.TRANSPARENT);
                    iv_back.setColorFilter(Color.WHITE);
                    iv_more.setColorFilter(Color.WHITE);
                    iv_search.setColorFilter(Color.WHITE);
                } else if (state == State.COLLAPSED) {
                    tv_title.setVisibility(View.VISIBLE);
                    actionbar.setBackgroundColor(collapsedColor);
                    v_padding.setBackgroundColor(collapsedColor);
                    iv_back.setColorFilter(Color.GRAY);
                    iv_more.setColorFilter(Color.GRAY);
                    iv_search.setColorFilter(Color.GRAY);
                } else {
                    tv_title.setVisibility(View.INVISIBLE);
                    actionbar.setBackgroundColor(Color.TRANSPARENT);
                    v_padding.setBackgroundColor(Color.TRANSPARENT);
                    iv_back.setColorFilter(Color.WHITE);
                    iv_more.setColorFilter(Color.WHITE);
                    iv_search.setColorFilter(Color.WHITE);
                }
            }

        });
    }

    /**
     * Builds the two fixed tabs for the given tag id. Each fragment gets the tag id and a category
     * number from cidList, paired by index: index 0 gets 2 with the first title, and index 1 gets
     * 3 with the second. initNavigator must run before setNavigator because it creates
     * commonNavigator, and tabTitles must already be filled because the navigator adapter counts
     * and labels tabs from it.
     */
    private void loadTabs(String tagId) {
        List<Integer> cidList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        cidList.add(2);
        cidList.add(3);
        titleList.add("最新");
        titleList.add("热门");

        // New lists are built on every call, so a reload replaces the old pages instead of
        // appending to them.
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            tabTitles.add(titleList.get(i));
            TagTalkFragment f = TagTalkFragment.newInstance(tagId, cidList.get(i));
            fragments.add(f);
        }
        initNavigator();
        mi.setNavigator(commonNavigator);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(),
                tabTitles, fragments);
        vp.setAdapter(pagerAdapter);
        // A limit of 10 exceeds the two pages, so both fragments stay alive while the user swipes.
        vp.setOffscreenPageLimit(10);
        // Links the tab strip to the pager's scrolling and selection.
        ViewPagerHelper.bind(mi, vp);
    }

    /**
     * Handles the share, post and follow buttons; back and search get their own listeners in
     * initData.
     */
    @Override
    public void onClick(View view) {
        if (view == iv_more) {
            if (shareDialog == null) {
                shareDialog = new SharePopup(asContext());
                shareDialog.setResultListener(false, null);
            }
            // Anchored to the more button and given the current tag, which is still null if the
            // detail request has not succeeded.
            shareDialog.showForTag(iv_more, tag);
        } else if (view == iv_circle_post_talk) {
            // Login is checked before the tag, so a logged-out user is sent to login even while
            // the tag is still loading.
            if (!LoginHelper.isLoggedIn(asContext())) {
                LoginHelper.openLoginActivity(asContext());
                return;
            }
            if (tag == null) {
                return;
            }
            // Passes the tag id and the raw name to SocialTalkLauncher, unlike the display paths,
            // which decode the name first.
            SocialTalkLauncher.launchTalkWithTag(asContext(), 1, tag.getId(), tag.getName());
        } else if (view == tv_join) {
            if (!LoginHelper.isLoggedIn(asContext())) {
                LoginHelper.openLoginActivity(asContext());
                return;
            }
            if (tag == null) {
                return;
            }
            // A flag of 1 means the tag is already followed: unfollowing asks for confirmation
            // first, while following happens at once.
            if (tag.getAttentionFlag() == 1) {
                if (confirmPopup == null) {
                    confirmPopup = new ConfirmPopup(asContext());
                }
                // popupListener.onConfirm performs the unfollow and relies on tag being non-null,
                // which the check above guarantees.
                confirmPopup.showWithButtons(tv_join, "是否取消关注", "", "确定", "取消", popupListener);
            } else {
                SocialCircleHelper.followTag(asContext(), tag.getId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // The count is adjusted locally rather than refetched; for example, 99
                        // followers becomes 100 and is redisplayed through CountFormatter.
                        attentionCount++;
                        updateCounts(attentionCount, talkCount);
                        tv_join.setSelected(true);
                        tv_join.setText("已关注");
                        // Keeps the flag in step so the next tap takes the unfollow branch.
                        tag.setAttentionFlag(1);

                        // 通知其他页面关注标签
                        EventPoster.postFollowTag(tag.getId());

                        // If decoding throws, only the statistics call is skipped; the UI changes
                        // above have already been applied.
                        try {
                            FSMediaStatisticHelper.trackVppAttentionClick(asContext(), tag.getId(), StringUtils2.decodeText(tag.getName()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_TOPIC.value());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing changes: the button and the count keep their previous
                    // state and no message is shown.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
        }
    }


    /**
     * Stores the tag and fills the header. It is called only from the detail response, with the
     * first content element.
     */
    private void bindTagInfo(CirTag tag) {
        this.tag = tag;
        // These statistics events fire on every bind, including binds after a reload triggered by
        // onStringEvent.
        FSMediaStatisticHelper.trackTopicPageViewWithName(asContext(), tag.getName());
        FSMediaStatisticHelper.trackTopicClick(asContext(), tag.getId(), tag.getName());
        // If decoding the name throws, the remaining text fields in this block are left unset.
        try {
            tv_title.setText(StringUtils2.decodeText(tag.getName()));
            tv_circle_name.setText(StringUtils2.decodeText(tag.getName()));
            tv_circle_desc.setText(StringUtils2.decodeText(tag.getDescription()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Counts are copied into fields so that the follow and unfollow handlers can adjust them
        // later.
        attentionCount = tag.getAttentionCount();
        talkCount = tag.getTalkCount();
        tv_pageview_count.setText(CountFormatter.formatLongCount(tag.getPageview()) + " 浏览");
        updateCounts(attentionCount, talkCount);
        // The same cover image is loaded twice: the head view uses the 65dp options and one
        // fallback drawable, and the background view uses a different fallback.
        ImageLoader2.load(asContext(), tag.getCoverImage()).apply(requestOptions).error(R.drawable.fs_topic_head_default).into(iv_head_img);
        ImageLoader2.load(asContext(), tag.getCoverImage()).error(R.drawable.fs_topic_header_default_bg).into(iv_circle_info_bg);

        if (tag.getAttentionFlag() == 1) {
            tv_join.setText("已关注");
            tv_join.setSelected(true);
        } else {
            tv_join.setText("+ 关注");
            tv_join.setSelected(false);
        }
        // The post button is made visible here, after a tag is bound.
        iv_circle_post_talk.setVisibility(View.VISIBLE);
    }

    /**
     * The parameters shadow the fields of the same name, and every caller passes those fields;
     * each count is formatted and followed by its label.
     */
    private void updateCounts(long attentionCount, long talkCount) {
        tv_follow_count.setText(CountFormatter.formatLongCount(attentionCount) + " 关注");
        tv_talk_count.setText(CountFormatter.formatLongCount(talkCount) + " 发帖");
    }

    /**
     * 关注监听
     */
    private ConfirmPopup.ConfirmListener popupListener = new ConfirmPopup.ConfirmListener() {
        // Reachable only through the follow button, after its login and null checks, so tag is
        // non-null here.
        @Override
        public void onConfirm() {
            SocialCircleHelper.unfollowTag(asContext(), tag.getId(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    // Mirrors the follow path: 100 becomes 99, and the flag is reset to 0 so the
                    // next tap follows again.
                    attentionCount--;
                    updateCounts(attentionCount, talkCount);
                    tv_join.setText("关注");
                    tv_join.setSelected(false);
                    tag.setAttentionFlag(0);

                    // 通知其他页面取消关注标签
                    EventPoster.postUnfollowTag(tag.getId());
                    try {
                        FSMediaStatisticHelper.trackVppCancelAttentionClick(asContext(), tag.getId(), StringUtils2.decodeText(tag.getName()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_TOPIC.value());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // On failure, the button and the count stay unchanged.
                @Override
                public void onFailure(String msg) {

                }
            });
        }

        @Override
        public void onCancel() {

        }
    };


    /**
     * 管理按钮权限点判断
     */
    private void updateManagerVisibility(CircleAuth auth) {
        if (auth != null) {
            if (auth.isCanAudit() || auth.isCanManageMember()) {
                tv_manager.setVisibility(View.VISIBLE);
            } else {
                tv_manager.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resolves colors and builds a fresh navigator whose adapter reads tabTitles when asked,
     * rather than copying it.
     */
    private void initNavigator() {
        normalColor = asContext().getResources().getColor(
                R.color.color_999999);
        selectedColor = asContext().getResources().getColor(
                R.color.color_ff3333);
        indicatorColor = asContext().getResources().getColor(
                R.color.red);

        commonNavigator = new CommonNavigator(asContext());

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe, so the strip shows no tabs before loadTabs has filled the titles.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // 指示器颜色
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dpToPx(
                        context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(
                    Context context, final int index) {
                // The same size and bold paint are applied to every title; the normal and selected
                // colors come from initNavigator.
                SizedTextTitleView title = new SizedTextTitleView(
                        context);
                title.setNormalColor(normalColor);
                title.setSelectedColor(selectedColor);
                // 字体加粗
                title.getPaint().setFakeBoldText(true);
                // 字体大小变化
                title.setTextSize(selectedTextSize);

                title.setText(tabTitles.get(index));

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured for each title; false switches pages without the
                        // scroll animation.
                        vp.setCurrentItem(index, false);
                    }
                });
                return title;
            }
        };
        // Set before loadTabs attaches the navigator to the indicator.
        commonNavigator.setAdapter(navigatorAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery keeps the reload on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        // A finishing activity ignores events, so it does not start a new fetch.
        if (isFinishing()) {
            return;
        }
        if (msg.getCode() == EventMessage.TYPE_RELOAD) {
            // Re-reads the intent and refetches; on success, the header is rebound and the tabs
            // are rebuilt.
            initViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A page statistic is recorded each time the activity pauses.
        FSMediaStatisticHelper.trackTopicPage();
    }

    /**
     * Starts at 0 and is set from resources in initData before the app bar listener can use it.
     */
    private int collapsedColor = 0;
}
