/*
 * Shows a tabbed pager of columns for adding subscriptions: a fixed recommendation tab followed by
 * one tab per column fetched from listSourceHostTags, each backed by an AddAttentionFragment built
 * from that column's tag id. initData binds the views, registers for EventBus and tracks page
 * changes; initParamsAndValues, which uses the bound search bar, reads the starting position,
 * wires the bar and starts the fetch, whose result flows through setupTabData into initTabStyle.
 * onClickTabIndex is shared state: it is set from the intent, updated on page changes and read by
 * the search button to pass the current column's id. A successful attention event, such as one
 * posted by the search screen, re-fetches the tabs.
 */
package com.mivefen.bm_attention.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_attention.fragment.AddAttentionFragment;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaColumnItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.searchactionbar.SearchActionBar;
import holder.TabViewHolder;
import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：订阅添加列表
 */
public class AddAttentionActivity extends ButterKnifeActivity {
    private View paddingView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the fetched columns in tab order without the leading recommendation tab, so tab n maps
     * to index n - 1; it is cleared and refilled on each fetch.
     */
    private List<ChangShaMediaColumnItem> mMediaColumnList = new ArrayList<>();
    /**
     * Index of the tab to open, and later of the page currently shown, counting the recommendation
     * tab as 0.
     */
    private int onClickTabIndex;
    /**
     * Replaced in initData by the tab_title_selected dimension.
     */
    private int smallTabTextSize = 18;//选中的时候tab标签字号
    /**
     * Replaced in initData by the tab_title_un_selected dimension, and used as the text size for
     * unselected tabs.
     */
    private int smallTabTextColor = 16;//未选中的时候tab标签字号
    private SearchActionBar searchActionBar;

    /**
     * Needs searchActionBar already bound, since it configures the bar before starting the column
     * fetch with a progress indicator shown.
     */
    private void initParamsAndValues() {
        //初始化数据
        String newUserId = getIntent().getIntExtra("media_position", -1) + "";
        onClickTabIndex = Integer.parseInt(newUserId);
        onClickTabIndex += 1;//因为增加了首个推荐TAB，所以就在+1确保是在当前页
        searchActionBar.setActionBarType(SearchActionBar.MODE_NORMAL);
        searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onBack() {
                Bundle bundle = new Bundle();
                // The tab index is shifted back by one for the column list, which has no
                // recommendation entry; the bounds check falls back to an empty categoryId on the
                // recommendation tab, when the list is empty or the index is past its end.
                bundle.putString("categoryId", (mMediaColumnList == null || mMediaColumnList.size() < 1 || onClickTabIndex < 1 || onClickTabIndex > mMediaColumnList.size()) ? "" : mMediaColumnList.get(onClickTabIndex - 1).getSourceHostTagId());
                //前往搜索
                ActivityNavigator.startActivity(asContext(), "com.mivefen.bm_attention.activity.AddAttentionSearchActivity", bundle);
            }

            @Override
            public void onCancel() {
                finishWithAnimation();
            }

            @Override
            public void onSearch(String keyword) {

            }
        });
        // The progress indicator is dismissed in both onNext and onError of getLables.
        showProgress();
        getLables();
    }

    private void getLables() {
        // The list is emptied before the request, so on an event-driven reload the old columns are
        // gone, and the tabs are rebuilt only if the new response carries data.
        if (mMediaColumnList == null) {
            mMediaColumnList = new ArrayList<ChangShaMediaColumnItem>();
        }
        mMediaColumnList.clear();
        //获取订阅页面TAB标签
        NewsApiClient.getApiService(asContext()).listSourceHostTags().subscribeOn(Schedulers.io()) //运行在IO线程
                .observeOn(AndroidSchedulers.mainThread())//运行在主线程
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaMediaColumnItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaMediaColumnItem> changShaCommonListResultBean) {
                        dismissProgress();
                        // A null response or null data only hides the progress and leaves the
                        // existing adapter in place.
                        if (changShaCommonListResultBean != null && changShaCommonListResultBean.getData() != null) {
                            mMediaColumnList.addAll(changShaCommonListResultBean.getData());
                            setupTabData(mMediaColumnList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(AddAttentionActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds titles and fragments as parallel lists: index 0 is the recommendation tab with id
     * "0", and loop index i takes column i - 1, so 3 columns yield 4 tabs. A null or empty list
     * still produces the single recommendation tab.
     */
    private void setupTabData(List<ChangShaMediaColumnItem> repList) {

        ArrayList<String> list = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList();

        //设置第一个TAB选定项
        list.add(getString(R.string.title_recommendation));//第一个tab'推荐'
        mFragments.add(AddAttentionFragment.newInstance("0"));
        if (repList != null && repList.size() > 0) {
            for (int i = 1; i < repList.size() + 1; i++) {
                list.add(repList.get(i - 1).getSourceHostTagName());
                mFragments.add(AddAttentionFragment.newInstance(repList.get(i - 1).getSourceHostTagId()));
            }
        }
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), list, mFragments);

        viewPager.setAdapter(mAdapter);
        // Scrollable, so many column tabs do not squeeze.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates the tabs from the adapter's titles, so initTabStyle, which
        // looks tabs up by index, has to run after it.
        tabLayout.setupWithViewPager(viewPager);
        initTabStyle(list);
    }

    /**
     * Replaces each tab's view with a text-only layout and marks the starting tab selected by
     * hand. It then adds a listener that switches selected state and text size as tabs change, and
     * finally moves the pager to that tab.
     */
    private void initTabStyle(ArrayList<String> titlelist) {
        for (int i = 0; i < titlelist.size(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tablayout_onlytext);
            TabViewHolder tabViewHolder = new TabViewHolder(tab.getCustomView());
            tabViewHolder.textView.setText(titlelist.get(i));
            // If onClickTabIndex is past the last tab, no tab receives the selected style here.
            if (i == onClickTabIndex) {
                tabViewHolder.textView.setSelected(true);
                tabViewHolder.textView.setTextSize(smallTabTextSize);
            }
        }
        //给整个指示条添加选中监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中Tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TabViewHolder tabViewHolder = new TabViewHolder(customView);
                    tabViewHolder.textView.setSelected(true);
                    tabViewHolder.textView.setTextSize(smallTabTextSize);
                }
            }

            //未选中Tab
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TabViewHolder tabViewHolder = new TabViewHolder(customView);
                    tabViewHolder.textView.setSelected(false);
                    tabViewHolder.textView.setTextSize(smallTabTextColor);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Done last, once the tabs exist, so the pager opens on the tab taken from the intent.
        viewPager.setCurrentItem(onClickTabIndex);
    }

    @Override
    protected void initViews() {
        initParamsAndValues();
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.adaptStatusBar(asContext(), paddingView);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_attention);
        searchActionBar = (SearchActionBar) findViewById(R.id.search_actionbar);

        // getDimension returns pixels as a float and the cast truncates them, so 18.7 becomes 18;
        // these values replace the field defaults.
        smallTabTextSize = (int) getResources().getDimension(R.dimen.tab_title_selected);
        smallTabTextColor = (int) getResources().getDimension(R.dimen.tab_title_un_selected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps onClickTabIndex on the visible page, which the search bar's onBack uses to
                // pick the categoryId.
                onClickTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        int type = message.getType();
        FsLog.logLong("----添加关注页onEventMainThread000: " + message.getType());
        // Only successful attention events reload the columns; any other type, or a failed one, is
        // only logged.
        if (type == EventMessage.ATTENTION_EVENT && message.isSuccess()) {
            getLables();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_attention;
    }

}
