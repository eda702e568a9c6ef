/*
 * Lists friends, lets the user tap a row to select or deselect it, and caps the picks at five.
 * items holds the rows on screen, which may be a search subset, while selectedUsers is the pool
 * the cap is checked against; FriendListLayout passes its full user list as both. Each tap flips
 * the user's select flag, tells the listener, recounts the selected users in the pool, enables or
 * disables the unselected ones, and then rebinds every row.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

import java.util.ArrayList;
import java.util.List;

public class SelectableFriendAdapter extends SimpleListAdapter<FriendViewHolder> {

    /**
     * This must match the 5 shown in FriendListLayout's count label.
     */
    private static final int maxSelectCount = 5;

    private IndexedItemCallback<WebUserDto> itemClickListener;

    /**
     * FriendListLayout sets this to its full user list, so each cap check counts every user, not
     * only the visible ones.
     */
    private List<WebUserDto> selectedUsers = new ArrayList<>();

    private boolean selectionChanged = false;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, final int position) {
        // Each bind sets a new listener that captures that bind's position, and every row is
        // rebound after a tap.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener, a tap does nothing at all, not even toggling the
                        // row.
                        if (itemClickListener != null) {
                            WebUserDto dto = (WebUserDto) items.get(position);

                            // Disabled users, which are the unselected ones once five are picked,
                            // ignore taps.
                            if (dto.isEnable()){
                                dto.setSelect(!dto.isSelect());
                                if (dto.isEnable()){
                                    itemClickListener.onItemChanged(position, (WebUserDto) items.get(position));
                                }

                                //判断选中了几个
                                int select_count = 0;
                                for (int i = 0 ; i < selectedUsers.size() ; i++){
                                    if (selectedUsers.get(i).isSelect() == true){
                                        select_count++;
                                    }
                                }
                                // For example, with four picked, tapping a fifth user makes the
                                // count 5 and disables every unselected user. Tapping one of the
                                // five then drops the count to 4 and enables everyone again.
                                if (select_count == maxSelectCount){
                                    //应该禁用其他所有用户
                                    for (int i = 0 ; i < selectedUsers.size() ; i++){
                                        //如果未选中，就禁用
                                        WebUserDto tempDto = selectedUsers.get(i);
                                        if (!tempDto.isSelect()){
                                            tempDto.setEnable(false);
                                        }
                                    }
                                }else if (select_count < maxSelectCount){
                                    //所有用户都启用
                                    for (int i = 0 ; i < selectedUsers.size() ; i++){
                                        WebUserDto tempDto = selectedUsers.get(i);
                                        tempDto.setEnable(true);
                                    }
                                }
                                // A full rebind makes every row's check mark show the new selected
                                // and enabled states, including rows the tap did not touch.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
        );
        holder.bindData((WebUserDto) items.get(position));
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_friend_select, parent, false);
        // Every row uses the same layout, and viewType is not used.
        return new FriendViewHolder(v);
    }

    public void setOnItemClickListener(IndexedItemCallback<WebUserDto> listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedUsers(List<WebUserDto> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }
}
