/*
 * Common base for photo grid cells. It stores the cell's adapter position and action listener,
 * which subclasses read when reporting clicks, and it requires a setData method that receives the
 * cell's path.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BasePhotoItemView extends FrameLayout {

    protected int position;
    protected PhotoAdapter.PhotoActionListener listener;

    public BasePhotoItemView(Context context) {
        super(context);
    }

    public void setFlag(int position) {
        this.position = position;
    }

    public abstract void setData(String url);

    public void setListener(PhotoAdapter.PhotoActionListener listener) {
        this.listener = listener;
    }
}
