/*
 * Turns each list item into a FriendViewHolder row inflated from friendlist_item and passes the
 * position and user to onItemBound.
 */
package com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class FriendListAdapter extends SimpleListAdapter<FriendViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        // Casts the stored item, so items must hold WebUserDto objects or binding throws
        // ClassCastException.
        holder.onItemBound(position,(WebUserDto) this.items.get(position));
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friendlist_item, parent, false);
        return new FriendViewHolder(view);
    }
}
