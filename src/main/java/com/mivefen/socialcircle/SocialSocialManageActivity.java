/*
 * Shows a review screen for one circle with three tabs (pending, passed and rejected), whose
 * fragments depend on the type extra: member, comment or post review. initViews reads the circle
 * id, CircleAuth and type from the intent and builds the titles and matching fragments. It then
 * attaches a MagicIndicator navigator to the ViewPager before setting the pager adapter. initData
 * pads the status bar and hooks up the return button. The indicator adapter reads titles and the
 * color fields only when the navigator asks for counts and views, so both must be filled before it
 * is attached.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.socialcircle.dto.CircleAuth;
import com.mivefen.socialcircle.manage.comment.ReviewListFragment;
import com.mivefen.socialcircle.manage.member.MemberListFragment;
import com.mivefen.socialcircle.manage.talk.TalkFragment;

import java.util.ArrayList;

import listener.SafeClickListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 圈子 - 圈子管理页面
 */

public class SocialSocialManageActivity extends ButterKnifeActivity {

    private int titleSelectedTextSize = 16;
    private int titleTextSize = 14;
    /**
     * Resolved from color resources at the start of initMagicIndicator and read later by the
     * adapter's title and indicator callbacks.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;

    @BindView(R.id.tv_title)
    TextView tv_title;


    @BindView(R.id.right_button)
    ImageView right_button;

    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.btn_return)
    Button btn_return;

    /**
     * Passed to every tab fragment. initViews overwrites the empty default with the circleId
     * extra, which getStringExtra returns as null when the extra is absent.
     */
    private String circleId = "";

    /**
     * 成员管理
     */
    public static final int TYPE_MEMBER = 0;

    /**
     * 评论管理
     */
    public static final int TYPE_COMMENT = 1;

    /**
     * 帖子管理
     */
    public static final int TYPE_TOPIC = 2;

    /**
     * 圈子信息
     */
    private CircleAuth circleAuth;


    /**
     * Chooses which fragment class fills the three tabs; any value other than the three TYPE_
     * constants leaves the pager without fragments.
     */
    private int type = SocialSocialManageActivity.TYPE_MEMBER;

    @BindView(R.id.mi)
    MagicIndicator mi;

    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * titles and fragments are parallel lists: entry i of each makes up tab i of the pager.
     */
    private ArrayList<String> titles;

    private ArrayList<LazyFragment> fragments;

    private ChannelPagerAdapter pagerAdapter;

    private CommonNavigator commonNavigator;

    private CommonNavigatorAdapter indicatorAdapter;


    private void initMagicIndicator() {
        normalColor = asContext().getResources().getColor(R.color.color_333);
        selectedColor = asContext().getResources().getColor(R.color.color_theme);
        indicatorColor = asContext().getResources().getColor(R.color.color_indicator);

        commonNavigator = new CommonNavigator(asContext());

        indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returning 0 while titles is null keeps the navigator empty instead of failing if
                // it is asked before initViews fills the list.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10.0f);


                // MODE_EXACTLY draws the line at the width set below, 20 dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView templateTitle = new SizedTextTitleView(context);

                templateTitle.setNormalColor(normalColor);
                templateTitle.setSelectedColor(selectedColor);


                templateTitle.setTextSize(titleTextSize);
                templateTitle.setText(titles.get(index));
                templateTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(index, false);
                    }
                });

                return templateTitle;
            }
        };

        // With three tabs, a limit of 3 keeps every fragment's page alive while switching, so no
        // tab is torn down and recreated.
        vp.setOffscreenPageLimit(3);

        commonNavigator.setAdapter(indicatorAdapter);
        mi.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator, so the line and the
        // selected title follow swipes.
        ViewPagerHelper.bind(mi, vp);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sc_social_manage;
    }

    @Override
    protected void initViews() {

        this.circleAuth = (CircleAuth) getIntent().getSerializableExtra("data");
        this.circleId = getIntent().getStringExtra("circleId");
        // Defaults to TYPE_MEMBER when the extra is missing.
        this.type = getIntent().getIntExtra("type", SocialSocialManageActivity.TYPE_MEMBER);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        //添加tab
        titles.add("待审核");
        titles.add("已通过");
        titles.add("未通过");

        String title = "成员审核";

        //按传入的type加载不同的fragment
        switch (type) {
            //成员
            case SocialSocialManageActivity.TYPE_MEMBER:
                // The codes 1, 9 and 7 go to the fragments in the same order as the three titles,
                // so reordering one list without the other puts the wrong label on a tab.
                fragments.add(MemberListFragment.newInstance(circleId, 1));//"待审核"
                fragments.add(MemberListFragment.newInstance(circleId, 9));//"已通过"
                fragments.add(MemberListFragment.newInstance(circleId, 7));//"未通过"
                pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
                title = "成员审核";
                break;
            //评论
            case SocialSocialManageActivity.TYPE_COMMENT:
                fragments.add(ReviewListFragment.newInstance(circleId, 1));//"待审核"
                fragments.add(ReviewListFragment.newInstance(circleId, 9));//"已通过"
                fragments.add(ReviewListFragment.newInstance(circleId, 7));//"未通过"
                pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
                title = "评论审核";
                break;
            //帖子
            case SocialSocialManageActivity.TYPE_TOPIC:
                fragments.add(TalkFragment.newInstance(circleId, 1));//"待审核"
                fragments.add(TalkFragment.newInstance(circleId, 9));//"已通过"
                fragments.add(TalkFragment.newInstance(circleId, 7));//"未通过"
                pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
                title = "帖子审核";
                break;
            // For an unknown type, fragments stays empty, pagerAdapter stays null and the title
            // keeps its member default.
            default:
                break;
        }

        // initData also sets tv_title, to "审核", so whichever of the two methods runs later decides
        // the text shown.
        tv_title.setText(title);

        //初始化magicintdicator
        initMagicIndicator();

        //设置viewpager
        vp.setAdapter(pagerAdapter);


    }


    @Override
    protected void initData() {

        //设置标题边距
        StatusBarUtils.setupStatusBarView(asContext(), v_padding);

        //设置顶部标题
        tv_title.setText("审核");

        //返回事件
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                exitToMain();
            }
        });


    }
}
