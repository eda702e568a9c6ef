/*
 * Holds the views of one live news entry. The constructor looks each view up once and exposes them
 * as public fields, so the adapter fills them in directly. setExtrasVisible shows or hides six
 * views together: the share icon, like icon, action bar, bottom bar, like layout and comments
 * layout. setLikeVisible toggles only the like layout.
 */
package com.mivefen.live.viewholder.changsha;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.widget.LikeLayout;
import com.mivefen.live.R;
import com.mivefen.live.widget.LiveMessageImageRectLayout;
import com.mivefen.live.widget.ShowFirstView;
import com.mivefen.widget.livenewscommentslayout.ChangShaLiveNewsCommentsLayout;

/**
 * Has no binding logic of its own; the code that holds it sets every field's content and
 * visibility.
 */
public class ChangShaLiveViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView dateView;

    public TextView descView;

    public TextView titleView;

    public ImageView avatarView;

    public ShowFirstView firstView;

    public ImageView topImageView;
    public ImageView bottomImageView;

    public FrameLayout imageContainer;

    public View extraView;

    public ImageView shareIconView;

    public LikeLayout likeLayout;

    public ChangShaLiveNewsCommentsLayout commentsLayout;

    public ImageView likeIconView;

    public TextView contentTextView;


    public LiveMessageImageRectLayout imageRectLayout;

    public View actionBarView;

    public View bottomBarView;


    public ChangShaLiveViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        contentTextView = itemView.findViewById(R.id.tv_text);
        dateView = itemView.findViewById(R.id.tv_time);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        descView = itemView.findViewById(R.id.tv_desc);
        firstView = itemView.findViewById(R.id.show_first_view);
        imageContainer = itemView.findViewById(R.id.fl_image_container);
        topImageView = itemView.findViewById(R.id.iv_image_top);
        bottomImageView = itemView.findViewById(R.id.iv_image_bottom);
        extraView = itemView.findViewById(R.id.v_extra);

        shareIconView = itemView.findViewById(R.id.iv_share);
        likeLayout = itemView.findViewById(R.id.like_layout);
        commentsLayout = itemView.findViewById(R.id.comments_layout);

        likeIconView = itemView.findViewById(R.id.iv_like);
        actionBarView = itemView.findViewById(R.id.v_action_bar);
        bottomBarView = itemView.findViewById(R.id.v_bottom_bar);

        imageRectLayout = itemView.findViewById(R.id.image_rect_layout);
    }

    /**
     * GONE removes the six views from layout instead of only hiding them, so the entry's height
     * shrinks.
     */
    public void setExtrasVisible(boolean visible) {
        if (visible) {
            shareIconView.setVisibility(View.VISIBLE);
            likeIconView.setVisibility(View.VISIBLE);
            actionBarView.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.VISIBLE);
        } else {
            shareIconView.setVisibility(View.GONE);
            likeIconView.setVisibility(View.GONE);
            actionBarView.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * likeLayout is also switched by setExtrasVisible, so whichever of the two methods is called
     * last decides its visibility.
     */
    public void setLikeVisible(boolean visible) {
        if (visible) {
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
    }
}
