/*
 * Shows a fixed list of news items taken from the swiper result stored in the static field
 * ChangShaConstants.swiperResult; nothing is fetched here. createAdapter builds the
 * ChangShaNewsAdapter, and initData then configures and fills that same instance, so initData
 * depends on createAdapter having run first. Load-more is switched off, a tapped item opens
 * through NewsNavigator, and the screen title is the publish point name from the same stored
 * result.
 */
package com.mivefen.bm_home.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.interfacetoolkit.ChangShaConstants;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemWrap;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperResultBean;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;

import java.util.List;

public class SwiperSecondListActivity extends BaseRefreshActivity {

    /**
     * Copy of the shared swiper result read in initData; it is null when nothing was stored before
     * this screen opened.
     */
    private ChangShaSwiperResultBean swiperResult;

    private ChangShaNewsAdapter adapter;

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void initData() {

        // The whole list comes from one stored result, so any pending load-more is ended and
        // load-more is disabled.
        finishLoadMore(false);
        setLoadMoreEnabled(false);

        adapter.setSpecialEnabled(false);
        adapter.setMainEnabled(false);
        adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean itemResultBean) {
                NewsNavigator.openNewsResult(asContext(),itemResultBean);
            }
        });

        // When the shared result is null, the adapter gets no items and the title stays the empty
        // string from getTitleText.
        swiperResult = ChangShaConstants.swiperResult;
        if (swiperResult != null) {
            // A null anywhere in the getData chain throws here and is caught, leaving the list and
            // the title as they were.
            try {
                List<ChangShaNewsItemResultBean> newsItems =
                        ChangShaSwiperItemWrap.toChangShaNewsItemResultBeanList(swiperResult.getData().getDocumentNewsList());
                adapter.setItems(newsItems);
                setTitleText(swiperResult.getData().getDocumentNewsPublishPoint().getDocumentNewsPublishPointName());
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ChangShaNewsAdapter();
        return adapter;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared selected news item is cleared when this screen is destroyed.
        AppConstants.selectedNewsItem = null;
    }

}
