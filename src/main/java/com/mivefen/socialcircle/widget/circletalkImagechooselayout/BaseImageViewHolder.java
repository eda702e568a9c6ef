/*
 * Gives the grid's photo cells and add cell one base, typed to String paths, that holds the
 * adapter's action listener and requires onItemBound.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;

public abstract class  BaseImageViewHolder extends BaseViewHolder<String> {

    protected ImageGridAdapter.ItemActionListener listener;

    public BaseImageViewHolder(@NonNull View view) {
        super(view);
    }

    public  void setListener(ImageGridAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public abstract void onItemBound(int position,String item);

}
