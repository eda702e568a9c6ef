/*
 * Feeds a list of ChangSha news items into a RecyclerView built on the video item adapter, and
 * coordinates inline video playback between rows. Each created holder gets shared image options
 * and this adapter as its listener, then joins the inherited holders list. onItemAction walks that
 * list to stop the other rows and remember the acting one as playingHolder, which playVisibleVideo
 * later checks against its screen position. setNewsItems replaces the data and redraws the list,
 * and a click listener set beforehand is attached to rows at bind time.
 */
package com.mivefen.widget.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.CommonDimens;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaTitleViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.video.ChangShaNewsVideoViewHolder;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.mivefen.widget.videoitem.VideoItemAdapter2;

import java.util.List;

/**
 * 长沙
 */

public class ChangShaNewsListAdapter extends VideoItemAdapter2 implements BaseNewsHolder.ItemListener<Object> {
    protected RequestOptions imageOptions;
    protected RequestOptions thumbOptions;
    protected RequestOptions avatarOptions;
    /**
     * Rounded-corner transformation with the configured corner radius, built from the application
     * context when the adapter is constructed.
     */
    protected RoundedCornersTransformation roundedTransform = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(), DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.news_image_corner_radius));

    /**
     * Backing list; null counts as empty, as getItemCount shows.
     */
    private List<ChangShaNewsItem> newsItems;
    private ResultCallback<ChangShaNewsItem> itemClickListener;
    private NewsAdapter.NewsAdapterCallback callback;


    public ChangShaNewsListAdapter() {
        super();
        imageOptions = new RequestOptions();
        imageOptions.override(CommonDimens.IMAGE_WIDTH, CommonDimens.IMAGE_HEIGHT);
        thumbOptions = new RequestOptions();

        int padding = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.news_list_padding_horizontal);
        int thumbPadding = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 8);
        // Three thumbnails fit across the screen after subtracting the list padding on both sides
        // and 8dp spacing twice; e.g. a 1080px screen, 30px padding and 24px spacing give
        // (1080-60-48)/3 = 324, and the 4:3 height is 324/4*3 = 243, the division truncating
        // before the multiply.
        int thumbWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - (padding * 2) - (thumbPadding * 2)) / 3;
        thumbOptions.override(thumbWidth, thumbWidth / 4 * 3);

        // Avatars are circle-cropped and loaded at 15dp square.
        avatarOptions = RequestOptions.circleCropTransform();
        int avatarWidth = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 15);
        avatarOptions.override(avatarWidth, avatarWidth);
    }

    @Override
    public void onItemAction(Object view) {
        // Every holder except the one whose itemView is the acting view is stopped; the matching
        // one becomes playingHolder, and if none matches, playingHolder keeps its previous value.
        for (int i = holders.size() - 1; i > -1; i--) {
            RecyclerView.ViewHolder holder = holders.get(i);
            if (holder.itemView != view) {
                holders.get(i).stopPlay();
            }
            if (view == holder.itemView) {
                playingHolder = (ChangShaNewsVideoViewHolder) holder;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a news item, so every position reports type 0 and gets the news holder.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (this.newsItems == null) {
            return 0;
        }
        return this.newsItems.size();
    }

    public List<ChangShaNewsItem> getNewsItems() {
        return newsItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNewsHolder<ChangShaNewsItemResultBean> baseViewHolder = null;
        View mView = null;

        if (viewType == 0) {
            mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_changsha_news, parent, false);
            baseViewHolder = new ChangShaNewsViewHolder(mView);
        } else {
            mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_changsha_title, parent, false);
            baseViewHolder = new ChangShaTitleViewHolder(mView);
        }

        baseViewHolder.setCoverOptions(thumbOptions);
        baseViewHolder.setPlaceholderOptions(imageOptions);
        baseViewHolder.setAvatarOptions(avatarOptions);
        baseViewHolder.setListener(this);
        // The view type, not the adapter position, is what the holder receives here.
        baseViewHolder.setPosition(viewType);
        // Registered so onItemAction can reach every holder this adapter has created.
        holders.add(baseViewHolder);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // A click listener is attached only when one was set before this bind; rows bound while
        // none is set get no new click listener.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time, so it reflects the latest
                    // bind of that view; -1 is skipped.
                    int position = (Integer) v.getTag();
                    if (-1 != position) {
                        itemClickListener.onResult(newsItems.get(position));
                    }
                }
            });
        }
        holder.itemView.setTag(position);
        ChangShaNewsItemResultBean item = newsItems.get(position);
        ((BaseNewsHolder) holder).onBindExtra(position, item);
    }

    public void setNewsItems(List<ChangShaNewsItem> newsItems) {
        // Keeps the given list itself and redraws every row.
        this.newsItems = newsItems;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<ChangShaNewsItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCallback(NewsAdapter.NewsAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据正在播放条目在屏幕上的位置，把当前页面的播放器交给它
     */
    public void playVisibleVideo(final Context context, RecyclerView rvList) {
        FsLog.logLong("-------------------onShow");
        // Acts only while a holder is playing: if its top edge lies on screen above
        // halfScreenWidth pixels, or it is one of the first two adapter rows, the player for this
        // context (keyed by the context's hash) goes to onPlayerDetached; otherwise that happens
        // only while this context's popup exists and is showing.
        if (playingHolder != null && playingHolder.isPlaying()) {
            playingHolder.itemView.getLocationOnScreen(location);
            if ((location[1] < halfScreenWidth
                    && location[1] > 0)
                    || rvList.getChildAdapterPosition(playingHolder.itemView) < 2) {
                playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(context.hashCode()));
            } else if (PopupWindowManager.getInstance().getPopup(context.hashCode()) != null) {
                if (PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing()) {
                    playingHolder.onPlayerDetached(PlayerManager.getInstance().getPlayer(context.hashCode()));
                }
            }
        }
    }

}
