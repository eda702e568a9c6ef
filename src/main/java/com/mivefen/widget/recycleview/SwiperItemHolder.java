/*
 * A swiper row with an optional title bar. bind stores the bean and shows the title bar only when
 * the bean has swiper items and a non-empty name. It also passes the items and the inherited
 * playable flag to the swiper layout and picks the background. Tapping the title bar hands the
 * stored item to the next screen through the static AppConstants.selectedNewsItem and then starts
 * that screen.
 */
package com.mivefen.widget.recycleview;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.R;
import com.mivefen.widget.sowingmap.FSNewsSwiperLayout;
import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 轮播图
 */
public class SwiperItemHolder extends BaseNewsHolder<NewsItemBean> {

    private LinearLayout container;
    private TextView titleText;

    private FSNewsSwiperLayout swiperLayout;

    private View backgroundView;

    /**
     * Set on every bind and read by the title bar's click handler, so a tap always refers to the
     * currently bound item.
     */
    private NewsItemBean selectedItem;

    /**
     * 构造方法
     *
     * @param itemView 当前itemView
     */
    public SwiperItemHolder(View itemView) {
        super(itemView);

        swiperLayout = itemView.findViewById(R.id.fs_news_item_swiper_layout);
        backgroundView = itemView.findViewById(R.id.fs_news_item_swiper_background);
        container = itemView.findViewById(R.id.fs_news_item_news_container);
        titleText = itemView.findViewById(R.id.fs_news_item_title_text);

        container.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if(selectedItem!=null
                        && selectedItem.getSwiperItemBeans().size()>0){

                    // The static field is set before the activity starts, so the new screen can
                    // read the item there; no bundle is used.
                    AppConstants.selectedNewsItem = selectedItem;
                    ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_home.activity.SwiperSecondListActivity");

                }

            }
        });

    }

    @Override
    public void bind(NewsItemBean bean) {

        selectedItem = bean;

        // Hidden first, so a recycled row keeps no old title when the new bean has no name or no
        // swiper items.
        container.setVisibility(View.GONE);

        if(bean.getSwiperItemBeans()!=null){

            String title = bean.getName();

            if(!TextUtils.isEmpty(title)){

                container.setVisibility(View.VISIBLE);

                titleText.setText(title);
            }

            // The swiper layout is only updated when the bean has swiper items; otherwise it keeps
            // the data from an earlier bind.
            swiperLayout.setShowNewsUser(playable);
            swiperLayout.setData(bean.getSwiperItemBeans());

        }

        // The transparent background is used only when auto-play is on and themeType is above 1;
        // every other case gets the white background.
        if(isAutoPlay() && AppConfig.themeType>1){
            backgroundView.setBackgroundResource(R.drawable.fs_news_background_trans);
        }else{
            backgroundView.setBackgroundResource(R.drawable.fs_news_background_white);
        }




    }
}
