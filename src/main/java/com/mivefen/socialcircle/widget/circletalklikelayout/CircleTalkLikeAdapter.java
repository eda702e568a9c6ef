/*
 * Shows the avatars of users who liked a talk as RecyclerView rows, capped at seven. The items
 * list comes from SimpleListAdapter and is cast to WebUserDto when a row is bound. Each row
 * inflates its own layout and hands binding to CircleTalkLikeViewHolder.
 */
package com.mivefen.socialcircle.widget.circletalklikelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class CircleTalkLikeAdapter extends SimpleListAdapter<CircleTalkLikeViewHolder> {

    /**
     * Upper bound on visible rows; users past the seventh are never bound.
     */
    private static final int MAX_ITEM_COUNT = 7;

    @Override
    public int getItemCount() {
        // A null list gives zero rows. Ten users give 7 rows, and three users give 3.
        if (items == null) {
            return 0;
        } else if (items.size() <= MAX_ITEM_COUNT) {
            return items.size();
        } else {
            return MAX_ITEM_COUNT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CircleTalkLikeViewHolder holder, int position) {
        // Position is always below seven and below items.size(), so get() stays in range.
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public CircleTalkLikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because the RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_t2, parent, false);
        return new CircleTalkLikeViewHolder(view);
    }
}
