/*
 * Holds the trailing add cell of the image grid. Tapping its button passes the stored position to
 * the listener it inherits from BaseImageViewHolder.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;

public class AddPhotoViewHolder extends BaseImageViewHolder {

    private ImageView addButton;

    private int position;
    private String path;

    public AddPhotoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(String data) {
    }

    @Override
    protected void initView(View view) {
        addButton = (ImageView) view.findViewById(R.id.add_photo);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reported position is whatever onItemBound last stored, and it is 0 until
                    // that call has been made.
                    listener.onAddClick(position);
                }
            }
        });
    }

    @Override
    public void onItemBound(int position, String path) {
        this.position = position;
        this.path = path;
    }
}
