/*
 * Adapts the path list into grid cells. Each real path gets a PhotoViewHolder, and while there are
 * fewer than nine paths one extra AddPhotoViewHolder follows them. Every holder receives the same
 * ItemActionListener when it is bound, so taps flow back to whoever set it.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;

public class ImageGridAdapter extends SimpleListAdapter<BaseImageViewHolder> {

    private ItemActionListener listener;

    @Override
    public int getItemCount() {
        // Below nine paths, one extra slot is reserved for the add cell. For example, 4 paths give
        // 5 cells, and 9 paths fall through to the base count.
        if (items.size() < 9) {
            return items.size() + 1;
        } else {
            return super.getItemCount();
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // The slot just past the last path, such as position 4 of 4 paths, gets type -1, which
        // onCreateViewHolder turns into the add cell.
        if (items != null && position == items.size()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseImageViewHolder holder, int position) {
        BaseImageViewHolder img = holder;
        // Only real path positions are bound, so the add cell never gets onItemBound from here.
        if (position < items.size()) {
            img.onItemBound(position, (String) items.get(position));
        }
        if (listener != null) {
            img.setListener(listener);
        }
    }

    @NonNull
    @Override
    public BaseImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseImageViewHolder vh;
        if (viewType != -1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_circle_talk_photo_choose_holder, parent, false);
            vh = new PhotoViewHolder(view);
        } else {
            View addView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_circle_talk_add_photo_holder, parent, false);
            vh = new AddPhotoViewHolder(addView);
        }
        return vh;
    }

    public  void setItemListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onItemDelete(int pos);
        void onItemClick(int pos, String path);
        void onAddClick(int pos);
    }

}
