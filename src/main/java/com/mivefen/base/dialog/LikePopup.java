/*
 * Small popup anchored under a list item, offering like and reply for that item's position. showAt
 * records the position and drops the popup below the anchor; taps on either row report that
 * position to a LikeListener. setLiked switches the like row between reporting onLike and a
 * handler that only dismisses and shows an already-liked toast.
 */
package com.mivefen.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;

/**
 * 类说明：点赞和回复的选择弹窗
 */

public class LikePopup extends BasePopupWindow implements View.OnClickListener {
    private TextView titleView;
    private TextView likeTextView;
    private LinearLayout likeLayout;
    private LinearLayout replyLayout;
    private PreferenceStore prefs;
    private int position;
    /**
     * Installed on the like row in place of this when the item is already liked, so a second like
     * is not reported while in that state.
     */
    private View.OnClickListener likedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            ToastUtils2.showShortToast(context, R.string.already_liked);
        }
    };

    public LikePopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_like_reply;
    }

    @Override
    protected void initData() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        likeTextView = (TextView) rootView.findViewById(R.id.tv_like);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.ll_reply);
        replyLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        // Fixed size of 160 by 40 dp converted to pixels; the transparent background lets the
        // layout's own background show.
        setWidth(ScreenUtils.dpToPx(context, 160));
        setHeight(ScreenUtils.dpToPx(context, 40));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prefs = PreferenceStore.getInstance(context);
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    private LikeListener listener;


    /**
     * position is stored before showing because both click paths report it.
     */
    public void showAt(View anchor, int xOffset, int yOffset, int pos) {
        position = pos;
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void setLiked(boolean isFav) {
        if (isFav) {
            likeTextView.setText("已赞");
            likeLayout.setOnClickListener(likedClickListener);
        } else {
            likeTextView.setText("赞");
            likeLayout.setOnClickListener(this);
        }
    }

    /**
     * The popup stays open after a like or reply tap, so dismissing it is left to the listener.
     * Reply taps are reported through onCancel.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            if (view == replyLayout) {
                listener.onCancel(position);
            } else if (view == likeLayout) {
                listener.onLike(position);
            }
        }
    }

    public interface LikeListener {
        void onLike(int pos);

        void onCancel(int pos);
    }
}
