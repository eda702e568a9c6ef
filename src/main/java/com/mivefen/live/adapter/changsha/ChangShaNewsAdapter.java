/*
 * Shows news items in a RecyclerView with one row layout, delegating drawing to the row holder.
 * setItems replaces the list by reference and redraws all rows. Each row's view tag holds its
 * position, which the click handler uses to pick the item for the callback. The constructor works
 * out image request sizes from screen width and resources taken from the app-wide context.
 */
package com.mivefen.live.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.adapter.BaseRecyclerAdapter;
import com.mivefen.base.common.CommonDimens;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.live.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.live.ChangShaNewsItemViewHolder;

import java.util.List;

public class ChangShaNewsAdapter extends BaseRecyclerAdapter {
    private List<ChangShaNewsItemResultBean> items;
    private ResultCallback<ChangShaNewsItemResultBean> clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<ChangShaNewsItemResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ResultCallback<ChangShaNewsItemResultBean> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Built when the adapter is created, from the app-wide context and the corner radius
     * dimension, so that context must be ready before construction.
     */
    protected RoundedCornersTransformation itemDecoration = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(),
            DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.news_image_corner_radius));

    protected RequestOptions placeholderOptions;
    protected RequestOptions thumbnailOptions;
    protected RequestOptions avatarOptions;

    public ChangShaNewsAdapter() {
        placeholderOptions = new RequestOptions();
        placeholderOptions.override(CommonDimens.defaultWidth, CommonDimens.defaultHeight);
        thumbnailOptions = new RequestOptions();
        int horizontalMargin = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.news_list_horizontal_margin);
        int padding = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 8);
        // Width left after both list margins and 8 dp of padding per side. On a 1080 px screen
        // with 16 px margins and 24 px padding: 1080 - 32 - 48 = 1000, so each thumbnail is 333
        // wide and 333 / 4 * 3 = 83 * 3 = 249 high.
        int itemWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - horizontalMargin * 2 - padding * 2);
        // 每行三张图的宽度，高度为宽度的3/4
        int thumbnailWidth = itemWidth / 3;
        thumbnailOptions.override(thumbnailWidth, thumbnailWidth / 4 * 3);
        avatarOptions = RequestOptions.circleCropTransform();
        // Avatars are circle-cropped squares of 15 dp on each side.
        int avatarSize = ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 15);
        avatarOptions.override(avatarSize, avatarSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set just below during bind, so a tap reads the position of the
                    // row's latest bind. A -1 tag sends no callback.
                    int pos = (int) view.getTag();
                    if (-1 != pos)
                        clickListener.onResult(ChangShaNewsAdapter.this.items.get(pos));
                }
            });
        }
        // Rows bound before a listener is set get no click handler until they bind again, so set
        // the listener first.
        holder.itemView.setTag(position);
        ChangShaNewsItemResultBean itemBean = items.get(position);
        ((ChangShaNewsItemViewHolder) holder).onBindExtra(position, itemBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_changsha_live_news, parent, false);
        BaseNewsHolder<ChangShaNewsItemResultBean> holder = new ChangShaNewsItemViewHolder(view);
        // Rows made by this adapter are marked as not playable.
        holder.setPlayable(false);
        return holder;
    }
}
