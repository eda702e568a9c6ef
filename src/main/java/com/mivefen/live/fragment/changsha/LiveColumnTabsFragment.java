/*
 * Builds the column tab strip and pager at the top of a live page, with one
 * LiveColumnMessageFragment page and one clickable title per column of the live record. onCreate
 * takes the live id, column list, video and cover paths, live state and comment flag from the news
 * argument. onCreateView calls initView, which fills titles and pages in column order, and then
 * initNavigator, which wires the tab strip to the pager. currentPage follows the selected page
 * from both tab taps and swipes, and a tap on the tab already selected opens the column detail
 * screen instead of switching pages.
 */
package com.mivefen.live.fragment.changsha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import callback.ResultCallback;

import com.mivefen.base.BaseFragment;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.model.databean.innerbean.LiveDetailChildTabs;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.others.ClickableTabItemView;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.live.R;
import com.mivefen.live.activity.changsha.ChangShaLiveColumnDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 直播顶部专栏切换tabs
 */
@SuppressLint("ValidFragment")
public class LiveColumnTabsFragment extends BaseFragment {

    //属性
    private TextView emptyView;
    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private int selectedColor;
    private int normalColor;
    private int pressedColor;
    private int horizontalPadding;
    private int verticalPadding;
    private ViewPager viewPager;
    /**
     * Tab titles, index for index with pages and columns.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private CommonNavigatorAdapter navigatorAdapter;
    private int index = 0;
    /**
     * One message fragment per column, in the same order as titles.
     */
    private ArrayList<Fragment> pages;
    private String liveId;
    /**
     * The columns of the live record. Their count sets the number of tabs and pages, and an empty
     * list gives a strip with no tabs.
     */
    private List<LiveDetailChildTabs> columns;
    private List<View> cachedViews = new ArrayList<>();
    private ChangShaNewsLive news;
    /**
     * The index of the selected page. Swipes and tab taps both update it, and the tab tap handler
     * compares against it.
     */
    private int currentPage = 0;
    /**
     * An outside page listener. It is set only by the two-argument constructor and is null in a
     * fragment the system recreates.
     */
    private ViewPager.OnPageChangeListener pageListener;

    private String videoUrl = ""; //直播视频流地址
    private String coverUrl = ""; //直播封面地址
    private int liveState = 0;
    private int canComment = 0;

    /**
     * The system uses this public no-argument constructor when it recreates the fragment; news
     * then comes back from the arguments but the listener does not.
     */
    public LiveColumnTabsFragment() {
    }

    //构造器
    public LiveColumnTabsFragment(ChangShaNewsLive news, ViewPager.OnPageChangeListener listener) {
        // news is kept in the arguments, so a fragment the system recreates has it too; the
        // listener cannot be, and a recreated fragment has none.
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        setArguments(args);
        this.pageListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null news argument throws on the next line, when its live id is read.
        this.news = (ChangShaNewsLive) getArguments().getSerializable("news");
        this.liveId = news.getLiveId();
        this.columns = news.getLiveColumnList();
        this.videoUrl = news.getVideoUrl();
        this.coverUrl = news.getTitlePic1UploadFilePath();
        this.liveState = news.getLiveState();
        this.canComment = news.getCanCommentLiveContent();
    }

    //初始化视图
    private void initView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        viewPager = rootView.findViewById(R.id.view_pager);
        indicator = rootView.findViewById(R.id.magic_indicator);
        pages = new ArrayList<>();
        titles = new ArrayList<>();
        // Each column adds its title and its page in the same pass, so tab i always shows page i.
        for (int i = 0; i < columns.size(); i++) {
            titles.add(columns.get(i).getName());
            // The live URL of the record is what each page receives as its channel.
            pages.add(new LiveColumnMessageFragment(liveId,columns.get(i), news.getLiveUrl(), news));
        }
        // Up to 6 pages on each side of the current one are kept alive, so switching between
        // nearby columns does not reload them.
        viewPager.setOffscreenPageLimit(6);
        // The child fragment manager is used, so the pages belong to this fragment rather than to
        // the activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles, pages));
        navigator = new CommonNavigator(getContext());
        // The navigator is told not to reselect the current tab when it lays out again.
        navigator.setReselectWhenLayout(false);
        initNavigator();
    }

    //初始化indicator tabs
    private void initNavigator() {
        // Tab colours and paddings are read from resources; the paddings are 6dp across and 5dp
        // down, converted to pixels.
        selectedColor = getContext().getResources().getColor(R.color.tab_selected);
        normalColor = getContext().getResources().getColor(R.color.tab_normal);
        pressedColor = getContext().getResources().getColor(R.color.tab_pressed);
        horizontalPadding = ScreenUtils.dpToPx(getContext(), 6);
        verticalPadding = ScreenUtils.dpToPx(getContext(), 5);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, with 0 when the list is null.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ClickableTabItemView titleView = new ClickableTabItemView(getContext());
                titleView.setText(titles.get(index));
                // Each tab reports its own index through the callback when tapped.
                titleView.bindClickCallback(index, new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // 再次点击当前tab时打开专栏详情，否则切换页面
                        if(data == currentPage){
                            // Builds the extras for the column detail screen: the tapped column
                            // and the live's id, video path, cover, state and comment flag.
                            Bundle b = new Bundle();
                            b.putSerializable("data", (Serializable) columns.get(data));
                            b.putString("liveId", liveId);
                            b.putString("liveVideoPath", videoUrl);
                            b.putString("liveCover", coverUrl);
                            b.putInt("liveState", liveState);
                            b.putInt("canComment",canComment);
                            String title = news.getLiveTitle();
                            // The short share title is used when it is not empty; otherwise the
                            // live title is used.
                            b.putString("title",!TextUtils.isEmpty(news.getShareShortTitle()) ? news.getShareShortTitle():title);
                            ActivityNavigator.start(getContext(), ChangShaLiveColumnDetailActivity.class, b);
                        }else{
                            // false switches pages without the scroll animation.
                            viewPager.setCurrentItem(data, false);
                        }
                        // Set after either branch, so a second tap on the same tab opens the
                        // detail screen again.
                        currentPage = data;
                    }

                    @Override
                    public void onFailure(Integer data) {

                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so only the titles show which tab is selected.
                return null;
            }
        };
        // The outside listener is added first and told at once that page 0 is selected, since the
        // pager starts there and fires no selection event for it.
        if (this.pageListener != null) {
            viewPager.addOnPageChangeListener(this.pageListener);
            this.pageListener.onPageSelected(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes, so a tab tap after a swipe is compared
                // against the page actually shown.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set on the navigator and the navigator on the indicator, and the
        // indicator is then bound to the pager so that swipes move the tab strip.
        navigatorAdapter.notifyDataSetChanged();
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Opens on the first column, the same page the outside listener was told about.
        viewPager.setCurrentItem(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_column_tabs, container, false);
        initView(rootView);
        return rootView;
    }

}
