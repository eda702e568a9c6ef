/*
 * Adapter for the photo grid. It shows at most three cells from the path list it is handed, picks
 * an add cell or a photo cell for each position, and wires each holder to a shared action
 * listener. The list is kept by reference, so the owner's changes appear after a notify call.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private List<String> photoPaths;
    private PhotoActionListener actionListener;

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    /**
     * Example: [p, ""] gives 2 cells, while [p1, p2, p3, ""] gives 3, so the trailing entry is not
     * shown.
     */
    @Override
    public int getItemCount() {
        if (null == photoPaths) {
            return 0;
        }

        if (photoPaths.size() < 3) {
            return photoPaths.size();
        }

        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the last entry, and only when the list has at most three entries; with
        // more, every shown cell is a photo.
        if (photoPaths.size() <= 3) {
            if (position == photoPaths.size() - 1) {
                return TYPE_ADD;
            }
        }

        return TYPE_PHOTO;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // The add cell is also passed its path here; AddPhotoItemView ignores it.
        holder.bindItem(position, photoPaths.get(position));
        holder.setActionListener(actionListener);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PHOTO) {
            PhotoItemView photoItemView = new PhotoItemView(parent.getContext());
            return new PhotoViewHolder(photoItemView);
        } else {
            AddPhotoItemView addItemView = new AddPhotoItemView(parent.getContext());
            return new PhotoViewHolder(addItemView);
        }

    }

    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

   public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.notifyDataSetChanged();
    }

    public interface PhotoActionListener {
        //选择照片
        void onPickPhoto(int position);

        //删除照片
        void onDeletePhoto(int position);
    }
}
