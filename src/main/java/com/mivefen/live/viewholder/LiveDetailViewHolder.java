/*
 * Plain RecyclerView holder for live cards. The constructor looks up every view id once and
 * exposes the results as public fields, so adapters set content directly. Layouts that lack an id
 * leave that field null, because findViewById returns null for ids it cannot find. The two
 * visibility helpers toggle fixed groups of these views and need those views to exist in the
 * inflated layout. Both helpers write to likeLayout, so whichever call runs last decides its
 * visibility.
 */
package com.mivefen.live.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.widget.CommentsLayout;
import com.mivefen.base.widget.LikeLayout;
import com.mivefen.live.R;
import com.mivefen.live.widget.ShowFirstView;
import com.mivefen.widget.normalgallery.NormalGalleryComponent;

/**
 * 直播卡片布局
 */
public class LiveDetailViewHolder extends RecyclerView.ViewHolder {

    public NormalGalleryComponent galleryView;
    public ImageView shareImage;
    public LikeLayout likeLayout;
    public CommentsLayout commentsLayout;
    public ImageView coverImage;

    /**
     * These follow the ids bound in the constructor rather than the names. countView holds
     * R.id.tv_title, timeView holds tv_date and contentView holds tv_time.
     */
    public TextView countView, nameView, timeView, contentView, replyView;

    public View firstDivider, secondDivider;

    public ImageView avatarView;

    public View headerView;

    public ShowFirstView showFirstView;

    public FrameLayout container;

    public ImageView leftImageView, rightImageView;

    /**
     * Views of the live message card as the message adapters name them.
     */
    public View topView, importantView, dividerView, interactionLayout, interactionDivider, likeCommentDivider;
    /**
     * The cover, video, interaction and gallery views for message cards. Each is looked up by its
     * own id, in the same way as the fields above.
     */
    public View coverLayout, coverMaskView, videoLayout, playIconView, playView, commentButton;
    public TextView titleView, dateView, starsView, likesView;
    public ImageView likeButton, coverImageView, coverView;
    public ShowFirstView videoView, mediaView;
    public NormalGalleryComponent mediaLayout, imageGallery;

    public LiveDetailViewHolder(View itemView) {
        super(itemView);
        countView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_date);
        contentView = itemView.findViewById(R.id.tv_time);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        replyView = itemView.findViewById(R.id.tv_reply_content);
        // showFirstView, videoView and mediaView are all ShowFirstView instances, bound to three
        // different ids.
        showFirstView = itemView.findViewById(R.id.show_first_view);
        container = itemView.findViewById(R.id.fl_container);
        leftImageView = itemView.findViewById(R.id.iv_left);
        rightImageView = itemView.findViewById(R.id.iv_right);
        headerView = itemView.findViewById(R.id.view_header);
        shareImage = itemView.findViewById(R.id.iv_share);
        likeLayout = itemView.findViewById(R.id.like_layout);
        commentsLayout = itemView.findViewById(R.id.comments_layout);
        coverImage = itemView.findViewById(R.id.iv_cover);
        firstDivider = itemView.findViewById(R.id.divider_first);
        secondDivider = itemView.findViewById(R.id.divider_second);
        galleryView = itemView.findViewById(R.id.gallery);
        topView = itemView.findViewById(R.id.iv_top);
        importantView = itemView.findViewById(R.id.iv_important);
        dividerView = itemView.findViewById(R.id.v_divider);
        interactionLayout = itemView.findViewById(R.id.ll_interaction);
        interactionDivider = itemView.findViewById(R.id.v_interaction_divider);
        likeCommentDivider = itemView.findViewById(R.id.v_like_comment_divider);
        coverLayout = itemView.findViewById(R.id.fl_cover);
        coverMaskView = itemView.findViewById(R.id.v_cover_mask);
        videoLayout = itemView.findViewById(R.id.fl_video);
        playIconView = itemView.findViewById(R.id.iv_play_icon);
        playView = itemView.findViewById(R.id.iv_play);
        commentButton = itemView.findViewById(R.id.iv_comment);
        titleView = itemView.findViewById(R.id.tv_message_title);
        dateView = itemView.findViewById(R.id.tv_message_date);
        starsView = itemView.findViewById(R.id.tv_stars);
        likesView = itemView.findViewById(R.id.tv_likes);
        likeButton = itemView.findViewById(R.id.iv_like);
        coverImageView = itemView.findViewById(R.id.iv_cover_image);
        coverView = itemView.findViewById(R.id.iv_video_cover);
        videoView = itemView.findViewById(R.id.video_first_view);
        mediaView = itemView.findViewById(R.id.media_first_view);
        mediaLayout = itemView.findViewById(R.id.media_gallery);
        imageGallery = itemView.findViewById(R.id.image_gallery);
    }

    /**
     * Shows or removes the share icon, cover image, both dividers, like layout and comments layout
     * together. GONE frees their space in the layout, unlike INVISIBLE.
     */
    public void setInteractionVisible(boolean isVisible) {
        if (isVisible) {
            shareImage.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);

            likeLayout.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);

            likeLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only likeLayout. Calling it after setInteractionVisible(false) can bring the like
     * layout back while the rest of the group stays hidden.
     */
    public void setLikeVisible(boolean isVisible) {
        if (isVisible) {
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
    }

}
