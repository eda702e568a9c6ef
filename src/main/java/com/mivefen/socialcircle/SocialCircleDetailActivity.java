/*
 * Shows one social circle's detail page. It takes the circle id either from a VIEW intent, parsed
 * through PushHelper, or from the "id" extra. It then fetches the circle and, on a non-empty
 * reply, fills the header in bindCircle and builds a two-tab pager of CircleTalkFragment lists.
 * initData wires the click handlers and switches the toolbar colors as the app bar collapses. The
 * fields circle, circleAuth and the two counts stay null or zero until the reply arrives. They are
 * shared by the click handlers, which adjust them locally after a join or quit and post a
 * MessageEvent. A reload EventMessage runs the whole fetch again.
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

import callback.ResultCallback;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.listener.AppBarStateChangeListener;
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
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CircleAuth;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.CircleAuthHelper;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.helper.SocialTalkLauncher;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.CircleManagePopup;
import com.mivefen.widget.simpechoosedialog.ChooseDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 描述：圈子详情的Activity
 */
public class SocialCircleDetailActivity extends ButterKnifeActivity implements View.OnClickListener {


    /**
     * App bar whose collapse state, reported to the listener in initData, drives the title
     * visibility and the toolbar and icon colors.
     */
    @BindView(R.id.abl_top)
    AppBarLayout abl_top;

    @BindView(R.id.actionbar)
    View actionbar; // 圈子顶部操作栏

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    /**
     * Status-bar spacer; it is sized in initData and recolored together with the action bar.
     */
    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img; // 圈子图标

    @BindView(R.id.iv_circle_info_bg)
    ImageView iv_circle_info_bg;

    /**
     * Post button; bindCircle makes it visible once the circle has loaded.
     */
    @BindView(R.id.iv_circle_post_talk)
    ImageView iv_circle_post_talk;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name; // 圈子名字容器

    @BindView(R.id.tv_follow_count)
    TextView tv_follow_count; // 关注数

    @BindView(R.id.tv_talk_count)
    TextView tv_talk_count; // 发帖数量

    @BindView(R.id.tv_pageview_count)
    TextView tv_pageview_count; // 浏览量

    @BindView(R.id.tv_join)
    TextView tv_join; // 加入按钮

    @BindView(R.id.tv_manager)
    TextView tv_manager; // 管理

    @BindView(R.id.tv_circle_desc)
    TextView tv_circle_desc; // 圈子简介

    //圈子的栏目切换
    @BindView(R.id.mi)
    MagicIndicator mi;
    @BindView(R.id.vp)
    ViewPager vp;

    private int normalColor; // 缺省文字颜色；
    private int selectedColor; // 选择栏目后的文字颜色；
    private int indicatorColor;     // 指示下划线颜色
    private ChannelPagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator; // 构建扩展性的栏目labels题目导航器
    private ArrayList<String> titles; // 所有栏目列表的标题数组；
    private ArrayList<LazyFragment> fragments;
    private CommonNavigatorAdapter navigatorAdapter; // 栏目导航器的适配器控制SizedTextTitleView具体UI
    private int largeTextSize = 16;
    private int smallTextSize = 14; // 缺省栏目的文字大小；

    /**
     * Read from the intent in initViews and sent as the "id" of the fetch request.
     */
    private String circleId;

    /**
     * Built in initData with an error placeholder and a 65dp square size, and applied only to the
     * circle icon.
     */
    private RequestOptions requestOptions;
    /**
     * Local copies of the circle's counts, stepped by one after a successful join or quit, so the
     * labels change without a new fetch.
     */
    private long memberCount;
    private long talkCount;

    /**
     * Created on the first tap of the join button while the user is already a member, then reused.
     */
    private ConfirmPopup quitDialog;
    private CircleManagePopup infoPopup;


    // 圈子相关的操作许可对象；
    private CircleAuth circleAuth;

    private ChooseDialog chooseDialog;
    private SharePopup shareDialog;

    // 数据对象
    private CirCircle circle;
    /**
     * Transparent until initData reads the toolbar_background color; it is applied only when the
     * app bar is fully collapsed.
     */
    private int toolbarColor = Color.TRANSPARENT;


    /**
     * Called from the fetch callback with the first circle of the reply. It stores the circle,
     * records a tracking event, fills the header texts, counts and images, and derives circleAuth
     * from the circle.
     */
    private void bindCircle(CirCircle circle) {
        this.circle = circle;
        // 发送埋点信息
        FSMediaStatisticHelper.trackCircleClick(this.asContext(), circle.getId(), circle.getName());

        // All three texts share one try block, so if decoding the name throws, the description is
        // also left unset. The exception is only printed.
        try {
            tv_title.setText(StringUtils2.decodeText(circle.getName()));
            tv_circle_name.setText(StringUtils2.decodeText(circle.getName()));
            tv_circle_desc.setText(StringUtils2.decodeText(circle.getDescription()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The counts are kept in fields so that the join and quit callbacks can adjust them later.
        memberCount = circle.getMemberCount();
        talkCount = circle.getTalkCount();

        tv_pageview_count.setText(CountFormatter.formatLongCount(circle.getPageview()) + " 浏览");
        updateCounts(memberCount, talkCount);

        // The same cover image loads twice: into the icon, with the placeholder and size options,
        // and unchanged into the header background.
        ImageLoader2.load(asContext(), circle.getCoverImg())
                .apply(requestOptions)
                .into(iv_head_img);

        ImageLoader2.load(asContext(), circle.getCoverImg())
                .into(iv_circle_info_bg);

        // The label and selected state mirror isMineJoined; the join and quit callbacks later flip
        // both, along with the circle's flag.
        if (circle.isMineJoined()) {
            tv_join.setText("已加入");
            tv_join.setSelected(true);
        } else {
            tv_join.setText("+ 加入");
            tv_join.setSelected(false);
        }

        circleAuth = CircleAuthHelper.createAuth(circle);
        updateManagerVisibility(circleAuth);
        // The post button is shown only once a circle is bound.
        iv_circle_post_talk.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the manage label when the rights allow auditing or member management, and otherwise
     * makes it INVISIBLE, which keeps its layout space. A null auth leaves the current visibility
     * unchanged.
     */
    private void updateManagerVisibility(CircleAuth circleAuth) {
        if (circleAuth != null) {
            if (circleAuth.isCanAudit() || circleAuth.isCanManageMember()) {
                tv_manager.setVisibility(View.VISIBLE);
            } else {
                tv_manager.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Reads the tab colors and builds the navigator adapter. The adapter reads titles at call
     * time, so getCount gives 0 while titles is null. It is called from initViewPager after titles
     * has been filled.
     */
    private void initIndicator() {
        normalColor = asContext().getResources().getColor(R.color.tab_normal_text);
        selectedColor = asContext().getResources().getColor(R.color.tab_selected_text);
        indicatorColor = asContext().getResources().getColor(R.color.tab_indicator);

        commonNavigator = new CommonNavigator(asContext());
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is a rounded line in the indicator color, fixed at 20dp wide by
                // MODE_EXACTLY instead of matching the title width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.getPaint().setFakeBoldText(true);//加粗
                titleView.setTextSize(smallTextSize);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
    }

    /**
     * Builds the two tabs. Labels and types are paired by position, so "最新" gets fragment type 2
     * and "热门" gets type 3. The loop runs over labels, so types must hold at least as many
     * entries.
     */
    private void initViewPager(String circleId) {
        List<Integer> types = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        types.add(2);
        types.add(3);

        labels.add("最新");
        labels.add("热门");

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        for (int i = 0; i < labels.size(); i++) {
            titles.add(labels.get(i));
            CircleTalkFragment fragment = CircleTalkFragment.newInstance(circleId, types.get(i));
            fragments.add(fragment);
        }

        // Must come after titles is filled, because the navigator adapter reads it.
        initIndicator();

        mi.setNavigator(commonNavigator);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vp.setAdapter(pagerAdapter);
        // With a limit of 10 and only two pages, both fragments stay alive instead of being
        // destroyed when off screen.
        vp.setOffscreenPageLimit(10);

        // Links the indicator to the pager so that page swipes move the indicator.
        ViewPagerHelper.bind(mi, vp);


    }


    /**
     * The popup is created once and anchored below the description. It is reached only from
     * tv_manager, which becomes visible only after bindCircle has set circle and circleAuth.
     */
    private void showCircleInfoPopup() {
        if (infoPopup == null) {
            infoPopup = new CircleManagePopup(asContext());
        }

        infoPopup.showMenu(tv_circle_desc, circleAuth, circle.getId());
    }

    /**
     * Formats both counts through CountFormatter and adds their labels; it is used at bind time
     * and after each join or quit.
     */
    private void updateCounts(long members, long talks) {
        tv_follow_count.setText(CountFormatter.formatLongCount(members) + " 关注");
        tv_talk_count.setText(CountFormatter.formatLongCount(talks) + " 发帖");

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_social_circle_detail;
    }

    /**
     * Resolves circleId and starts the fetch. For a VIEW intent, PushHelper's static method is
     * called by reflection with this activity and a link prefix. If that call fails, the error is
     * printed and the default JPushMessageBean's circle id is used. The VIEW path also sets
     * toMainOnFinish to true; the extra path sets it to false.
     */
    @Override
    protected void initViews() {
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
            JPushMessageBean pushBean = new JPushMessageBean();
            try {
                Method method = PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class);
                Object obj = method.invoke(null, this, "fsn://fscircledetail?");
                pushBean = (JPushMessageBean)obj;
            }catch (Exception e){
                e.printStackTrace();
            }
            circleId = pushBean.getCircleId();
            toMainOnFinish = true;
        }else {
            circleId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }

        // The body is {"id": circleId}. With org.json, a null circleId removes the key, so the
        // body becomes {}.
        JSONObject param = new JSONObject();
        try {
            param.put("id", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param.toString());
        // The request runs on the io scheduler and is delivered on the main thread, so onNext and
        // onError can touch views directly.
        ApiClient.getService(asContext())
                .getCircleById(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> circleFSResultBaseBean) {
                        // A reply whose data has a null or empty content list shows nothing, not
                        // even a toast; only a null reply or null data reaches the else branch.
                        if (circleFSResultBaseBean != null && circleFSResultBaseBean.getData() != null) {
                            if (circleFSResultBaseBean.getData().getContent() != null
                                    && !circleFSResultBaseBean.getData().getContent().isEmpty()) {
                                // Only the first item of the content list is used.
                                bindCircle(circleFSResultBaseBean.getData().getContent().get(0));
                                // The pager is built from the id of the bound circle, not from
                                // circleId in the intent.
                                initViewPager(circleFSResultBaseBean.getData().getContent().get(0).getId());
                            }
                        } else {
                            ToastUtils2.showShortToastText(asContext(), circleFSResultBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShortToastText(asContext(), SocialCircleDetailActivity.this.getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets up the views that do not depend on the fetched circle. The title starts hidden with
     * placeholder text, which bindCircle replaces with the circle name.
     */
    @Override
    protected void initData() {
        tv_title.setText("test");
        tv_title.setVisibility(View.INVISIBLE);
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        toolbarColor = getResources().getColor(R.color.toolbar_background);
        // Registered here and unregistered in onDestroy, so onStringEvent receives reload events
        // only while the activity is alive.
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

        // These four views share this activity's onClick, which tells them apart by identity. The
        // manage label starts INVISIBLE until the circle's rights allow it.
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setOnClickListener(this);
        iv_circle_post_talk.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        tv_manager.setVisibility(View.INVISIBLE);

        requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.circle_head_placeholder);
        // The same pixel value is used for width and height, so the icon is loaded as a 65dp
        // square.
        int corner = ScreenUtils.dp2px(asContext(), 65);
        requestOptions.override(corner, corner);

        // EXPANDED and any other state that is not COLLAPSED look the same: hidden title,
        // transparent bars and white icons. Only COLLAPSED shows the title on toolbarColor with
        // gray icons.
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
                    actionbar.setBackgroundColor(toolbarColor);
                    v_padding.setBackgroundColor(toolbarColor);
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
     * Dispatches by view. More opens the share popup. Post and join first require a login: without
     * one, they open the login screen and stop. Post then requires loaded rights with isCanPost.
     * Join either asks for confirmation to quit or joins directly.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_more) {
            // The share popup is built and given its result listener once, then reused for each
            // later tap.
            if (shareDialog == null) {
                shareDialog = new SharePopup(asContext());
                shareDialog.setResultListener(false, null);
            }
            shareDialog.showForCircle(iv_more, circle);
        } else if (v == iv_circle_post_talk) {
            // 圈子发帖
            if (!LoginHelper.isLoggedIn(asContext())) {
                LoginHelper.openLoginActivity(asContext());
                return;
            }
            // circleAuth is set in bindCircle; until then the click is ignored.
            if (circleAuth == null) {
                return;
            }
            if (circleAuth.isCanPost()) {
                // The talk editor opens with type 1, prefilled with this circle's id, name and
                // cover.
                SocialTalkLauncher.launchTalkWithCircle(asContext(), 1, circle.getId(), circle.getName(), circle.getCoverImg());
            } else {
                ToastUtils2.showShortToastText(asContext(), "请先加入圈子再进行发帖吧");
            }
        } else if (v == tv_join) {
            // 参与或者退出
            if (!LoginHelper.isLoggedIn(asContext())) {
                LoginHelper.openLoginActivity(asContext());
                return;
            }
            if (circle == null) {
                return;
            }
            if (circle.isMineJoined()) {
                // 点击后弹出对话框
                if (quitDialog == null) {
                    quitDialog = new ConfirmPopup(asContext());
                }
                quitDialog.showWithButtons(tv_join, "是否退出圈子", "", "确定", "取消", quitListener);
            } else {
                // 点击后直接加入
                SocialCircleHelper.joinCircle(asContext(), circle.getId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // 仅在开放标志为 2 时更新本地数据
                        if (circle.getOpenFlag() == 2) {
                            memberCount++;
                            updateCounts(memberCount, talkCount);
                            tv_join.setSelected(true);
                            tv_join.setText("已加入");
                            circle.setMineJoined(true);
                            circleAuth = CircleAuthHelper.createAuth(circle); // 更新权限
                            updateManagerVisibility(circleAuth);
                            // Tells other screens that this circle changed, using TYPE_UPDATE and
                            // the circle id.
                            EventPoster.postEvent(MessageEvent.TYPE_UPDATE, circle.getId());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        } else if (v == tv_manager) {
            showCircleInfoPopup();
        }

    }


    /**
     * One listener instance is passed to the quit dialog each time it is shown.
     */
    private QuitListener quitListener = new QuitListener();

    /**
     * Runs the quit request after the user confirms. On success it lowers the member count by one,
     * resets the button to "加入", clears the joined flag, rebuilds the rights and posts TYPE_CREATE
     * with the circle id. On failure or cancel, nothing changes.
     */
    class QuitListener implements ConfirmPopup.ConfirmListener {
        @Override
        public void onConfirm() {
            SocialCircleHelper.quitCircle(asContext(), circle.getId(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    memberCount--;
                    updateCounts(memberCount, talkCount);
                    tv_join.setText("加入");
                    tv_join.setSelected(false);
                    circle.setMineJoined(false);
                    circleAuth = CircleAuthHelper.createAuth(circle); // 更新权限
                    updateManagerVisibility(circleAuth);
                    EventPoster.postEvent(MessageEvent.TYPE_CREATE, circle.getId());
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

        @Override
        public void onCancel() {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. For CODE_RELOAD, unless the activity is finishing, it calls
     * initViews again. That re-reads the intent, fetches the circle again, rebinds the header and
     * builds a new pager with new fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        if (!isFinishing()) {
            if (event.getCode() == EventMessage.CODE_RELOAD) {
                initViews();
            }
        }
    }


}
