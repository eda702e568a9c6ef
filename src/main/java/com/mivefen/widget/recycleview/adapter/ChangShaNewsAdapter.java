/*
 * Binds a list of news beans to RecyclerView rows. Each bean maps to a numeric view type, and that
 * type picks a layout and holder. Every holder shares the three Glide option sets built in the
 * constructor and reports its actions back to this adapter. Created holders go into the inherited
 * holders list, which onItemAction walks to reset the other rows and to remember the video row
 * that is playing. stopPlayback and playVisibleVideo later use that remembered holder to take the
 * player off it, and row clicks hand the bean at the row's stored position to the click listener.
 */
package com.mivefen.widget.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.CommonDimens;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsItemTypes;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaAdViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaEmptyViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaLiveViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaMediaMatrixViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsFlashViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsItemViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsSwiperLayoutViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsSwiperViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsTextGalleryViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaRedMatrixViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaSearchMediaViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaSubscribeViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaTitleViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.special.ChangShaSpecialTopicCardViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.special.ChangShaSpecialTopicViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.video.ChangShaNewsVideoViewHolder;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.mivefen.widget.videoitem.VideoItemAdapter2;

import java.util.List;

import newsholder.ChangShaNewsCardViewHolder;

/**
 * <p>
 * 新闻列表数据绑定适配器
 * </p>
 */
public class ChangShaNewsAdapter extends VideoItemAdapter2 implements BaseNewsHolder.ItemListener<Object> {

    /**
     * The corner radius comes from the newsCoverCorner dimension. The transform is built at field
     * initialisation from the context held by DeviceAppInfo, so that context must exist before any
     * adapter is constructed. The auto-play subclass places it on the thumbnail options.
     */
    protected RoundedCornersTransformation itemDecoration = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(), DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.newsCoverCorner));

    /**
     * One instance is shared by every holder this adapter creates; the constructor sizes it to the
     * CommonDimens defaults.
     */
    protected RequestOptions coverOptions;

    /**
     * Sized so that three thumbnails fit across one row; the constructor shows the arithmetic.
     */
    protected RequestOptions thumbOptions;

    /**
     * Circle-cropped options for small square icons, shared by all holders.
     */
    protected RequestOptions iconOptions;

    private NewsAdapter.NewsAdapterCallback callback;

    /**
     * Read only when a holder is created. For view type 13000, true gives the special-topic layout
     * and false gives the topic-cover card.
     */
    private boolean specialEnabled = true;

    /**
     * Read only when a holder is created. For view type 8, true gives the video row and false the
     * plain news row, so holders already made keep whichever layout they got.
     */
    private boolean mainEnabled = true;

    /**
     * Held by reference, not copied; a null list counts as zero rows.
     */
    private List<ChangShaNewsItemResultBean> items;

    /**
     * Optional; while it is null, binding attaches no click handler.
     */
    private ResultCallback<ChangShaNewsItemResultBean> clickListener;

    public ChangShaNewsAdapter() {
        coverOptions = new RequestOptions();
        coverOptions.override(CommonDimens.defaultWidth, CommonDimens.defaultHeight);
        thumbOptions = new RequestOptions();
        int itemMargin = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.newsItemMargin);
        int thumbGap = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 8.0F);
        // The width leaves room for two side margins and two gaps, then splits the rest in three;
        // the height is three quarters of the width, divided by 4 first so it truncates. Example:
        // a 1080 px screen, a 30 px margin and a 24 px gap give (1080 - 60 - 48) / 3 = 324 wide
        // and 324 / 4 * 3 = 243 high; a 325 px width would also give 81 * 3 = 243.
        int thumbWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - itemMargin * 2 - thumbGap * 2) / 3;
        thumbOptions.override(thumbWidth, thumbWidth / 4 * 3);
        // Starts from Glide's circle-crop options, then fixes a 15 dp square size for icons.
        iconOptions = RequestOptions.circleCropTransform();
        int iconSize = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 15.0F);
        iconOptions.override(iconSize, iconSize);
    }

    /**
     * Each holder receives this adapter as its listener and calls this with its own item view.
     * Walking from the newest holder to the oldest, every holder whose view is not data gets
     * onViewAttached, and the one whose view is data becomes playingHolder. That holder must be a
     * ChangShaNewsVideoViewHolder for the cast to succeed, and if no view matches, playingHolder
     * keeps its earlier value.
     */
    @Override
    public void onItemAction(Object data) {
        for (int i = holders.size() - 1; i > -1; i--) {
            BaseNewsHolder holder = holders.get(i);
            if (holder.itemView != data) {
                holder.onViewAttached();
            }
            if (data == holder.itemView) {
                playingHolder = (ChangShaNewsVideoViewHolder) holder;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Zero rows until setItems supplies a list, so RecyclerView asks for no types or binds
        // before then.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned code is the switch key in onCreateViewHolder; a code the switch does not
        // list falls through to the empty row.
        return NewsItemTypes.getItemType(items.get(position));
    }

    public List<ChangShaNewsItemResultBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // The handler reads the position from the view tag when the click happens instead of
        // capturing i. A recycled view therefore reports the position of its latest bind, and a
        // tag of -1 is ignored.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    if (-1 != index) {
                        clickListener.onResult(items.get(index));
                    }
                }
            });
        }
        // The tag is set on every bind, so it always matches the bean handed to the holder just
        // below.
        holder.itemView.setTag(i);
        ChangShaNewsItemResultBean bean = this.items.get(i);
        ((BaseNewsHolder) holder).onBindExtra(i, bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        BaseNewsHolder holder;
        switch (i) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news, viewGroup, false);
                holder = new ChangShaNewsViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_text_gallery, viewGroup, false);
                holder = new ChangShaNewsTextGalleryViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_item, viewGroup, false);
                holder = new ChangShaNewsItemViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_title, viewGroup, false);
                holder = new ChangShaTitleViewHolder(view);
                break;
            case 8:
                if (mainEnabled) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_video, viewGroup, false);
                    holder = new ChangShaNewsVideoViewHolder(view);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news, viewGroup, false);
                    holder = new ChangShaNewsViewHolder(view);
                }
                break;
            case 1103:
                //闪播
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_flash, viewGroup, false);
                holder = new ChangShaNewsFlashViewHolder(view);
                break;
            case 10000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_card, viewGroup, false);
                holder = new ChangShaNewsCardViewHolder(view);
                break;
            case 11000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_subscribe, viewGroup, false);
                holder = new ChangShaSubscribeViewHolder(view);
                break;
            case 13000:
                if (specialEnabled) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_special_topic, viewGroup, false);
                    holder = new ChangShaSpecialTopicViewHolder(view);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_cover, viewGroup, false);
                    holder = new ChangShaSpecialTopicCardViewHolder(view);
                }
                break;
            case 14000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_news_swiper_layout, viewGroup, false);
                holder = new ChangShaNewsSwiperLayoutViewHolder(view);
                break;
            case 14100:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
                holder = new ChangShaNewsSwiperViewHolder(view);
                break;
            case 15000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_red_matrix, viewGroup, false);
                holder = new ChangShaRedMatrixViewHolder(view);
                break;
            case 16000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_live, viewGroup, false);
                holder = new ChangShaLiveViewHolder(view);
                break;
            case 2000:
            case 2001:
            case 2101:
            case 2102:
                //广告
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_ad, viewGroup, false);
                holder = new ChangShaAdViewHolder(view);
                break;
            case 12000:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_media_matrix, viewGroup, false);
                holder = new ChangShaMediaMatrixViewHolder(view);
                break;
            case 12001:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_search_media, viewGroup, false);
                holder = new ChangShaSearchMediaViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_changsha_empty, viewGroup, false);
                holder = new ChangShaEmptyViewHolder(view);
                break;
        }

        // Every holder gets the same three option objects and this adapter as its listener;
        // through that listener its actions reach onItemAction.
        holder.setThumbOptions(thumbOptions);
        holder.setCoverOptions(coverOptions);
        holder.setIconOptions(iconOptions);
        holder.setItemListener(this);
        // The holder keeps the code it was created for, including an unlisted code that fell
        // through to the empty row.
        holder.setViewType(i);
        // Recorded so onItemAction can reach every holder; nothing in this class removes entries.
        holders.add(holder);
        return holder;
    }

    public boolean isSpecialEnabled() {
        return specialEnabled;
    }

    public boolean isMainEnabled() {
        return mainEnabled;
    }

    /**
     * Applies only to holders created after the call; no change is signalled to RecyclerView.
     */
    public void setSpecialEnabled(boolean specialEnabled) {
        this.specialEnabled = specialEnabled;
    }

    /**
     * Swaps the list reference and asks RecyclerView to rebind every row; passing null shows an
     * empty list.
     */
    public void setItems(List<ChangShaNewsItemResultBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Like setSpecialEnabled, this reaches only holders created later.
     */
    public void setMainEnabled(boolean mainEnabled) {
        this.mainEnabled = mainEnabled;
    }

    /**
     * The handler is attached during binding, so rows bound before this call get it only on their
     * next bind.
     */
    public void setClickListener(ResultCallback<ChangShaNewsItemResultBean> clickListener) {
        this.clickListener = clickListener;
    }

    public void setCallback(NewsAdapter.NewsAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the player off the item that is playing, if any.
     */
    public void stopPlayback() {
        // Acts only while the remembered holder reports that it is playing. The player is looked
        // up by the hash code of that row's context.
        if (playingHolder != null && playingHolder.isPlaying()) {
            playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(playingHolder.itemView.getContext().hashCode()));
        }
    }

    /**
     * 正在播放的条目位于屏幕上部、属于前两个条目或弹窗正在显示时，把播放器从该条目上移除
     */
    public void playVisibleVideo(Context activity, RecyclerView recyclerView) {
        FsLog.logLong("-------------------onShow");
        // Nothing happens unless a remembered holder is currently playing.
        if (playingHolder != null && playingHolder.isPlaying()) {
            playingHolder.itemView.getLocationOnScreen(location);
            boolean show = true;
            // location[1] is the row's top edge on screen, and the bounds are exclusive. With
            // halfScreenWidth at 540, a top at 300 detaches, while a top at 0 or at 600 moves on
            // to the position check.
            if (location[1] < halfScreenWidth && location[1] > 0) {
                show = false;
            } else {
                int position = recyclerView.getChildAdapterPosition(playingHolder.itemView);
                //判断位置是否超出
                if (position < 2) {
                    show = false;
                }
            }

            if (!show) {
                playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(activity.hashCode()));
            } else {
                // A row that passes both checks still loses the player while the activity's popup
                // is showing; a missing popup counts as not showing.
                if (PopupWindowManager.getInstance().getPopup(activity.hashCode()) != null
                        && PopupWindowManager.getInstance().getPopup(activity.hashCode()).isShowing()) {
                    playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(activity.hashCode()));
                }
            }
        }
    }

    public interface ChangShaAdapterCallback {
        public void onAction();
    }
}
