/*
 * Feeds a list of ChangShaNewsItem rows into a RecyclerView, one video row per item, and
 * coordinates which row is active. Each holder it creates is kept in the inherited holders list
 * and reports its actions back to this adapter. onItemAction then shows the cover and pauses every
 * other row and remembers the acted-on row as playingVideoHolder, which resetPlayingHolder and
 * pauseIfPlaying later use. Row clicks reach the optional clickListener through the position
 * stored in the view tag. Glide options are built once per adapter and handed to every holder.
 */
package com.mivefen.widget.videoitem.changsha;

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
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.mivefen.widget.videoitem.VideoItemAdapter2;

import java.util.List;

public class ChangShaVideoAdapter extends VideoItemAdapter2 implements BaseNewsHolder.ItemListener<Object> {

    /**
     * Not copied: setItems keeps the caller's list, and null counts as zero rows.
     */
    private List<ChangShaNewsItem> items;
    private boolean popupEnabled = true;
    /**
     * Receives every onItemAction call after the holders have been updated.
     */
    private BaseNewsHolder.ItemListener itemListener;
    /**
     * Given the item of a clicked row; if it is null at bind time, that bind installs no row click
     * listener.
     */
    private ResultCallback<ChangShaNewsItem> clickListener;

    /**
     * Shared by imageOptions and thumbOptions, so both round corners with the same radius, read
     * through the app context.
     */
    private RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(
            DeviceAppInfo.getInstance().getContext(),
            DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.imageCornerRadius));
    /**
     * Used as the placeholder options: scales to the common image size, then rounds the corners.
     */
    private RequestOptions imageOptions = new RequestOptions().override(CommonDimens.imageWidth, CommonDimens.imageHeight).transform(roundedCorners);

    /**
     * Used for the cover: rounds the corners without forcing a size.
     */
    private RequestOptions thumbOptions = new RequestOptions().transform(roundedCorners);

    /**
     * Circle crop used for the avatar image.
     */
    private RequestOptions sizeOptions = RequestOptions.circleCropTransform();
    {
        int size = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 15);
        sizeOptions.override(size, size);
    }

    /**
     * Row last reported through onItemAction; null until then.
     */
    public ChangShaVideoViewHolder playingVideoHolder;

    @Override
    public void onItemAction(Object item) {
        // Compares by reference, so an item that is not an itemView of any holder pauses all of
        // them and leaves playingVideoHolder unchanged.
        for (int i = holders.size() - 1; i > -1; i--) {
            BaseNewsHolder holder = holders.get(i);
            if (holder.itemView != item) {
                holders.get(i).onViewAttached();
            }
            // Every holder this adapter creates is a ChangShaVideoViewHolder, which the cast below
            // relies on.
            if (item == holder.itemView) {
                playingVideoHolder = (ChangShaVideoViewHolder) holder;
            }
        }

        // Forwarded after the loop, so the outer listener sees the holders already paused or
        // marked.
        if (itemListener != null) {
            itemListener.onItemAction(item);
        }
    }

    /**
     * Shows the cover of the playing row again and pauses it.
     */
    public void resetPlayingHolder() {
        // Does nothing until some onItemAction has picked a row.
        if (playingVideoHolder != null) {
            playingVideoHolder.onViewAttached();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Acts only when the remembered row's layout reports isShowToWindow and the popup registered
     * under this context's hash code is showing. It then calls onViewRecycled, which switches the
     * player with focus when the network is available.
     */
    public void pauseIfPlaying(Context context) {
        if (playingVideoHolder != null && playingVideoHolder.isVideoPlaying()) {
            if (PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing()) {
                playingVideoHolder.onViewRecycled();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position written at the last bind rather than capturing it, so a
                    // row rebound at 3 reports items.get(3).
                    int index = (int) v.getTag();
                    if (-1 != index) {
                        clickListener.onResult(items.get(index));
                    }
                }
            });
        }

        // Set on every bind, so a reused view always carries its current position for the click
        // listener.
        holder.itemView.setTag(position);

        final ChangShaNewsItem bean = items.get(position);
        ((BaseNewsHolder) holder).bind(bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.changShaVideoItem, parent, false);

        ChangShaVideoViewHolder holder = new ChangShaVideoViewHolder(itemView);
        // Popup playback is turned off for every row, whatever popupEnabled says.
        holder.disablePlayPopup();
        holder.initVideoState();

        // popupEnabled is read only here, so setPopupEnabled must be called before rows are
        // created. With it false, taps on content and cover go to the holder's onClick.
        if (!popupEnabled) {
            holder.bindPlayClicks();
        }
        holder.setListener(this);
        // Focus events from the video layout also come back to onItemAction.
        holder.getVideoLayout().setFocusListener(this);
        holder.getVideoLayout().resizeLayout();
        holder.setCoverOptions(thumbOptions);
        holder.setPlaceholderOptions(imageOptions);
        holder.setAvatarOptions(sizeOptions);
        holder.setListener(this);
        // This class only ever adds to holders, so onItemAction visits every holder created so
        // far.
        holders.add(holder);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type; every row uses the same layout.
        return 0;
    }

    public void setItems(List<ChangShaNewsItem> items) {
        this.items = items;
        // Rebinds all rows and leaves playingVideoHolder as it is.
        notifyDataSetChanged();
    }

    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public void setItemListener(BaseNewsHolder.ItemListener listener) {
        itemListener = listener;
    }

    public void setClickListener(ResultCallback<ChangShaNewsItem> listener) {
        clickListener = listener;
    }

}
