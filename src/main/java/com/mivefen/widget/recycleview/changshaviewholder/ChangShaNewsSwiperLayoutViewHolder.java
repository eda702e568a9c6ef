/*
 * Binds a swiper block of news items plus an optional publish-point header that opens a
 * second-level list. onBindExtra stores the bound bean and turns its news list into wrapped items
 * for the swiper layout. It shows the header only when a publish-point name exists, and the
 * header's click reuses the stored bean.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.ChangShaConstants;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemWrap;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.sowingmap.changsha.ChangShaNewsSwiperLayout;
import router.ActivityNavigator;
import listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChangShaNewsSwiperLayoutViewHolder extends BaseNewsHolder<ChangShaSwiperResultBean> {

    private View backgroundView;
    private LinearLayout publishContainer;
    private TextView publishNameView;
    private ChangShaNewsSwiperLayout swiperLayout;

    /**
     * The last bound bean and the wraps built from it. The header click reads both, so onBindExtra
     * must set them before a click can act.
     */
    private ChangShaSwiperResultBean swiperData;

    private List<ChangShaNewsItemWrap> newsWraps;

    private ChangShaSwiperItem publishPoint;

    public ChangShaNewsSwiperLayoutViewHolder(final View itemView) {
        super(itemView);
        swiperLayout = itemView.findViewById(R.id.swiper_layout);
        backgroundView = itemView.findViewById(R.id.swiper_background);
        publishContainer = itemView.findViewById(R.id.ll_publish_point);
        publishNameView = itemView.findViewById(R.id.tv_publish_point_name);

        publishContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A click before any bind, or after a bind that produced no items, does nothing.
                if (swiperData == null || newsWraps == null || newsWraps.size() <= 0) {
                    return;
                }
                // The bean is handed over through a shared static field, not through the launch
                // call, which opens the screen by class name only.
                ChangShaConstants.swiperResult = swiperData;
                ActivityNavigator.openActivity(itemView.getContext(), "com.mivefen.bm_home.activity.SwiperSecondListActivity");
            }
        });
    }

    @Override
    public void bind(ChangShaSwiperResultBean newsItem) {

    }

    @Override
    public void onBindExtra(int position, ChangShaSwiperResultBean newsItem) {
        this.swiperData = newsItem;

        // Hidden first so a recycled row does not keep a header from an earlier item; it reappears
        // only for a non-empty name.
        publishContainer.setVisibility(View.GONE);
        if (newsItem.getData() != null && newsItem.getData().getDocumentNewsList() != null) {
            publishPoint = newsItem.getData().getDocumentNewsPublishPoint();

            newsWraps = new ArrayList<>();
            if (newsItem.getData().getDocumentNewsList() != null) {
                for (int index = 0; index < newsItem.getData().getDocumentNewsList().size(); index++) {
                    newsWraps.add(newsItem.getData().getDocumentNewsList().get(index).getNewsItemWrap());
                }
            }

            String name = publishPoint != null ? publishPoint.getDocumentNewsPublishPointName() : null;
            if (!TextUtils.isEmpty(name)) {
                publishContainer.setVisibility(View.VISIBLE);
                publishNameView.setText(name);
            }

            // playable is inherited from the base holder and passed through to the swiper layout's
            // show-user setting.
            swiperLayout.setShowNewsUser(playable);
            swiperLayout.setData(newsWraps);
        }

        // The styled background needs both auto-play mode and a style level above 1. Otherwise the
        // plain one is used, even when the bean had no data.
        if (isAutoPlay() && AppConfig.styleLevel > 1) {
            backgroundView.setBackgroundResource(R.drawable.bg_swiper_layout_styled);
        } else {
            backgroundView.setBackgroundResource(R.drawable.bg_swiper_layout);
        }

    }
}
