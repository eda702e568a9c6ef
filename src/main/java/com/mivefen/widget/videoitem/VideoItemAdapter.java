/*
 * Feeds a RecyclerView from a list of NewsItemBean. getItemViewType turns each item's type, plus
 * its swiper count, into a code that onCreateViewHolder maps to a holder and layout. Every created
 * holder gets the shared Glide options, reports back to this adapter through ItemListener, and is
 * appended to the superclass's holders list. onItemAction uses that list to reset the other
 * holders and remember the reporting one as playingVideoHolder, which stopPlayback and
 * pauseCurrent later act on. setAutoPlay must be called before holders are created, and the item
 * click listener before binding, because each is read only at that moment.
 */
package com.mivefen.widget.videoitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.CommonDimens;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.NewsCoverHolder;
import com.mivefen.widget.recycleview.NewsImageTextHolder;
import com.mivefen.widget.recycleview.NewsStatusHolder;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.SwiperItemHolder;

import java.util.List;

public class VideoItemAdapter extends VideoItemAdapter2 implements BaseNewsHolder.ItemListener<Object> {

    private boolean autoPlay = true;
    private RoundedCornersTransformation roundedTransform;
    private List<NewsItemBean> items;
    private BaseNewsHolder.ItemListener focusListener;
    private RequestOptions coverOptions, placeholderOptions;
    private RequestOptions thumbOptions;
    private ResultCallback<NewsItemBean> itemClickListener;
    /**
     * Set in this class only by onItemAction, and stays null until an item reports an action.
     */
    public VideoItemHolder playingVideoHolder;

    /**
     * Builds three Glide option sets from the application context: a fixed-size rounded-corner
     * one, a rounded one with no size, and a circle crop for avatars that is 15 dp square.
     */
    public VideoItemAdapter() {
        roundedTransform = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(),
                DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.image_corner_radius));
        coverOptions = new RequestOptions();
        coverOptions.override(CommonDimens.coverWidth, CommonDimens.coverHeight).transform(roundedTransform);
        placeholderOptions = new RequestOptions();
        placeholderOptions.transform(roundedTransform);
        thumbOptions = RequestOptions.circleCropTransform();
        int w = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 15);
        thumbOptions.override(w, w);

    }

    @Override
    public void onItemAction(Object object) {
        BaseNewsHolder holder;
        // 只允许同一时间一个item显示状态
        for(int i = holders.size()-1;i>-1;i--) {
            holder = holders.get(i);
            if(holder.itemView!=object){
                holders.get(i).onViewAttached();
            }
            if(object == holder.itemView){
                playingVideoHolder = (VideoItemHolder) holder;
            }
        }
        // Forwarded after the reset, so the outside listener sees the new playingVideoHolder.
        if(focusListener!=null) {
            focusListener.onItemAction(object);
        }
    }

    @Override
    public int getItemCount() {
        // With no list set this reports zero rows, so RecyclerView asks for no positions before
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-empty swiper list its size goes to TypeCodes.normalizeType, otherwise 0. For
        // example, a type with three swiper beans is normalized with 3, and one with a null or
        // empty list with 0.
        if(items.get(position).getSwiperItemBeans()!=null&&items.get(position).getSwiperItemBeans().size()>0){
            return TypeCodes.normalizeType(items.get(position).getType(), items.get(position).getSwiperItemBeans().size());
        }
        return TypeCodes.normalizeType(items.get(position).getType(), 0);
    }

    /**
     * Stops the item that is playing, if any.
     */
    public void stopPlayback() {
        // Does nothing unless a holder was remembered and its layout reports isShowToWindow.
        // Otherwise it calls the holder's onViewRecycled, which acts only on Wi-Fi.
        if (playingVideoHolder != null && playingVideoHolder.isLayoutPlaying()) {
            playingVideoHolder.onViewRecycled();
        }
    }

    public void pauseCurrent(Context context) {
        // Same as stopPlayback, but it also needs the popup registered in PopupWindowManager under
        // this context's hashCode to be showing, so createPopup must have run for that context.
        if(playingVideoHolder!=null&&playingVideoHolder.isLayoutPlaying()&& PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing()){
            playingVideoHolder.onViewRecycled();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The listener is attached only if one is set at bind time. It reads the position from the
        // view's tag when clicked, so a recycled view reports the position of its latest bind.
        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (-1 != position) {
                        itemClickListener.onResult(items.get(position));
                    }
                }
            });
        }
        holder.itemView.setTag(position);
        NewsItemBean item = items.get(position);
        ((BaseNewsHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseNewsHolder holder;
        // Type codes 1 to 8 pick specific layouts; any other code gets the hidden-news holder.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_tags_cover_gallery, parent, false);
                holder = new NewsTagsCoverGalleryHolder(itemView);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_tags_gallery, parent, false);
                holder = new NewsTagsGalleryHolder(itemView);
                break;
            case 3:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_video, parent, false);
                VideoItemHolder videoHolder = new VideoItemHolder(itemView);
                holder = videoHolder;
                // Video rows run without the play popup and without the duration badge. Only when
                // autoPlay is off do taps on the item open the news through the holder's click
                // handler.
                videoHolder.disablePlayPopup();
                videoHolder.hideControls();
                if(!autoPlay){
                    videoHolder.bindClickListeners();
                }
                holder.setListener(this);
                holder.setVideoView(this);
                videoHolder.getLayout3().layoutForFullWidth();
                break;
            case 4:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_swiper, parent, false);
                holder = new NewsSwiperHolder(itemView);
                break;
            case 5:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_status, parent, false);
                holder = new NewsStatusHolder(itemView);
                break;
            case 6:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_cover, parent, false);
                holder = new NewsCoverHolder(itemView);
                break;
            case 7:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_swiper_child, parent, false);
                holder = new SwiperItemHolder(itemView);
                break;
            case 8:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_image_text, parent, false);
                holder = new NewsImageTextHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_hidden, parent, false);
                holder = new HiddenNewsHolder(itemView);
        }
        // Every holder, whatever its type, receives the same option sets and this adapter as
        // listener before it is added to holders, which onItemAction walks.
        holder.setCoverOptions(placeholderOptions);
        holder.setPlaceholderOptions(coverOptions);
        holder.setAvatarOptions(thumbOptions);
        holder.setListener(this);
        holders.add(holder);
        return holder;
    }

    public void setItems(List<NewsItemBean> items) {
        // Replaces the list and redraws all rows; positions bound earlier now refer to the new
        // list.
        this.items = items;
        notifyDataSetChanged();
    }
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
    public void setFocusListener(BaseNewsHolder.ItemListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setItemClickListener(ResultCallback<NewsItemBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
