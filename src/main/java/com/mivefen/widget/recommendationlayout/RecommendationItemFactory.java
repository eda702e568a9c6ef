/*
 * Turns a NewsItemBean into an inflated, bound view for a recommendation list that does not
 * recycle its views. The constructor builds three shared Glide option sets from the application
 * context in DeviceAppInfo: rounded covers a third of the usable row wide, plain placeholders, and
 * 15 dp circular avatars. createView normalizes the bean's type, maps it to one layout and holder
 * pair, gives the options to the holder and binds the bean.
 */
package com.mivefen.widget.recommendationlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.NewsStatusHolder;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.TopicCoverHolder;

public class RecommendationItemFactory {

    private RequestOptions coverOptions;
    private RequestOptions defaultOptions;
    private RequestOptions iconOptions;

    public RecommendationItemFactory() {

        // The corner radius comes from a dimension resource and is shared by every cover load.
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(), DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.cover_corner_radius));

        coverOptions = new RequestOptions();

        int margin = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.list_horizontal_margin);
        int divide = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(),8);
        int screenWidth = ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext());
        // Three covers with two 8 dp gaps between them, inside the list margins. For example,
        // width 720, margin 30 and gap 16 give (720-60-32)/3 = 209 px.
        int coverWidth = (screenWidth - margin * 2 - divide * 2) / 3;

        // Integer division runs first: 209/4 = 52, times 3 = 156, so the height can fall slightly
        // short of an exact 3:4.
        coverOptions.override(coverWidth, coverWidth / 4 * 3);
        coverOptions.transform(cornersTransformation);

        defaultOptions = new RequestOptions();
        iconOptions = RequestOptions.circleCropTransform();
        int avatarWH = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(),15);
        iconOptions.override(avatarWH,avatarWH);

    }


    public View createView(Context context, NewsItemBean bean) {

        View view;
        BaseNewsHolder<NewsItemBean> holder ;

        // normalizeType gets the raw type with 0 as its second argument. Any result not listed in
        // the cases below lands on the hidden layout.
        int type = TypeCodes.normalizeType(bean.getType(),0);

        switch (type) {
            // Types 1 and 9 share the cover-gallery layout.
            case 1:
            case 9: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_tags_cover_gallery, null);
                holder = new NewsTagsCoverGalleryHolder(view);
            }
            break;
            case 2: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_tags_gallery, null);
                holder = new NewsTagsGalleryHolder(view);
            }
            break;
            case 3: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_tags_cover, null);
                holder = new NewsTagsCoverHolder(view);
            }
            break;
            case 4: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_swiper, null);
                holder = new NewsSwiperHolder(view);
            }
            break;
            case 5: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_status, null);
                holder = new NewsStatusHolder(view);
            }
            break;
            // 16 is the only topic type handled here, and it uses a topic cover holder rather than
            // a news holder.
            case 16: {
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_cover, null);
                holder = new TopicCoverHolder(view);
            }
            break;
            // Unknown types still get a view, a hidden-news one, so every bean passed in yields a
            // view.
            default: {
                view = LayoutInflater.from(context).inflate(R.layout.item_news_hidden, null);
                holder = new HiddenNewsHolder(view);
            }
            break;
        }

        // The holder is given its options and bound here, then dropped; only the view is returned.
        holder.setCoverOptions(coverOptions);
        holder.setPlaceholderOptions(defaultOptions);
        holder.setAvatarOptions(iconOptions);
        holder.bind(bean);

        return view;
    }


}
