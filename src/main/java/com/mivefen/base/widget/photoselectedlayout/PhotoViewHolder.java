/*
 * Holder that treats every item view as a BasePhotoItemView. On bind it passes the view its
 * position and path, and it passes the action listener when one is given.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    private BasePhotoItemView photoItemView;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        // The cast requires the adapter to create only BasePhotoItemView subclasses, as
        // PhotoAdapter does.
        this.photoItemView = (BasePhotoItemView) itemView;
    }

    public void bindItem(int position, String path) {
        photoItemView.setFlag(position);
        photoItemView.setData(path);
    }

    public void setActionListener(PhotoAdapter.PhotoActionListener actionListener) {
        if (null != actionListener) {
            photoItemView.setListener(actionListener);
        }
    }
}
