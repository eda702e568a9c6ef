/*
 * Feeds the horizontal circle strip: every entry of items becomes a circle tile, and one extra
 * "more" tile is appended after them. The item count, the view type and the binding all compare
 * the position with items.size() to tell the two apart. Only circle positions are bound to data.
 */
package com.mivefen.socialcircle.widget.socialcirclerectlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class SocialCircleAdapter extends SimpleListAdapter<BaseCircleViewHolder> {

    private static final int VIEW_TYPE_CIRCLE = 0;
    private static final int VIEW_TYPE_MORE = 1;

    @Override
    public int getItemCount() {
        // One slot beyond the list holds the "more" tile, e.g. 3 circles give 4 positions and
        // position 3 is "more". A null list yields 0, so no other method is called on it.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past items.size() can only be the single trailing slot.
        if (position < items.size()) {
            return VIEW_TYPE_CIRCLE;
        } else {
            return VIEW_TYPE_MORE;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseCircleViewHolder holder, int position) {
        // The "more" slot has no backing item, so it is skipped here.
        if (position < items.size()) {
            holder.bindData((CirCircle) items.get(position));
        }
    }

    @NonNull
    @Override
    public BaseCircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCircleViewHolder holder;

        // Any view type other than VIEW_TYPE_MORE gets the circle layout and holder.
        if (viewType != VIEW_TYPE_MORE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_social_circle_rect_item, null);
            holder = new CircleViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_social_circle_rect_item_more, null);
            holder = new MoreViewHolder(itemView);
        }

        return holder;
    }
}
