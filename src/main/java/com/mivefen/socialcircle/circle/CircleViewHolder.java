/*
 * Renders one circle card: a cover sized from the screen width, a name, a description and a join
 * toggle. Tapping the card opens the circle's detail page. The join button either asks for
 * confirmation to quit a joined circle or sends a join request for one not yet joined. Each
 * request callback keeps the circle it started with, updates that object's joined flag, repaints
 * the button only if the holder still shows the same circle, and posts an event carrying the
 * circle id.
 */
package com.mivefen.socialcircle.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import callback.ResultCallback;
import listener.SafeClickListener;

public class CircleViewHolder extends BaseViewHolder<CirCircle> implements View.OnClickListener {

    /**
     * The circle currently bound; while it is null, both click handlers do nothing.
     */
    private CirCircle circle;
    private ImageView coverView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView joinButton;
    private RequestOptions requestOptions;
    /**
     * Created on the first quit request and reused for later ones on this holder.
     */
    private ConfirmPopup popupDialog;

    public CircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Sets the button text to the joined or the join label and mirrors the state in the view's
     * selected flag.
     */
    private void updateJoinState(boolean isJoined) {
        if (isJoined) {
            joinButton.setText("已加入");
        } else {
            joinButton.setText("+ 加入圈子");
        }
        joinButton.setSelected(isJoined);
    }

    @Override
    protected void initView(View contentView) {
        coverView = contentView.findViewById(R.id.img_cover);
        nameView = contentView.findViewById(R.id.txt_name);
        descriptionView = contentView.findViewById(R.id.txt_description);
        joinButton = contentView.findViewById(R.id.txt_join);
        joinButton.setOnClickListener(this);
        contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (circle != null) {
                    SocialCircleHelper.openSocialCircleDetail(v.getContext(), circle.getId());
                }
            }
        });
        // Cover width: a third of the screen after both side margins and two 5dp gaps.
        int itemWidth = (int) ((ScreenUtils.getScreenWidth(context)
                - context.getResources().getDimension(R.dimen.dp_16) * 2
                - ScreenUtils.dp2px(context, 5) * 2) / 3);
        // Integer division runs before the 3.2 factor: a 318px width gives 318 / 3 = 106, then 106
        // * 3.2 = 339.2, which is truncated to a 339px height.
        int itemHeight = (int) (itemWidth / 3 * 3.2);
        coverView.getLayoutParams().width = itemWidth;
        coverView.getLayoutParams().height = itemHeight;

        requestOptions = new RequestOptions();
        int radius = ScreenUtils.dp2px(context, 10);
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(context, radius);
        cornersTransformation.setCorners(false, false, true, true);
        // Loads the cover at exactly the computed card size, with the corner rounding built just
        // above.
        requestOptions.override(itemWidth, itemHeight);
        requestOptions.transform(cornersTransformation);
    }

    @Override
    public void bindData(CirCircle item) {
        this.circle = item;
        ImageLoader2.load(context, item.getCoverImg()).apply(requestOptions).into(coverView);
        nameView.setText(item.getName());
        descriptionView.setText(item.getDescription());
        // The button follows the item's own joined flag, which the request callbacks below change
        // in place on the same object.
        updateJoinState(item.isMineJoined());
    }

    @Override
    public void onClick(View v) {
        if (circle != null) {
            // A joined circle needs confirmation before it is left, while an unjoined one is
            // joined straight away with no prompt.
            if (circle.isMineJoined()) {
                if (popupDialog == null) {
                    popupDialog = new ConfirmPopup(context);
                }
                popupDialog.showWithButtons(joinButton, "是否确定退出圈子?", "", "确定", "取消", quitListener);
            } else {
                // Captured for the same reason as the target in quitListener below.
                final CirCircle target = circle;
                SocialCircleHelper.joinCircle(context, target.getId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only when the open flag is 2 is the circle marked joined and an event
                        // posted; for any other value, a successful request leaves both the data
                        // and the row unchanged.
                        if (target.getOpenFlag() == 2) {
                            target.setMineJoined(true);
                            if (circle == target) {
                                updateJoinState(true);
                            }
                            // Posted whether or not the holder still shows this circle.
                            EventPoster.postEvent(MessageEvent.TYPE_UPDATE, target.getId());
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        }
    }

    /**
     * Runs the quit request once the user confirms; a failure or a cancel leaves the flag and the
     * button as they were.
     */
    private ConfirmPopup.ConfirmListener quitListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            // The callback keeps the circle that was confirmed, since the holder may have been
            // rebound to another row before the request returns.
            final CirCircle target = circle;
            SocialCircleHelper.quitCircle(context, target.getId(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    target.setMineJoined(false);
                    if (circle == target) {
                        updateJoinState(false);
                    }
                    // Quitting posts TYPE_CREATE with the circle id, whereas a join posts
                    // TYPE_UPDATE.
                    EventPoster.postEvent(MessageEvent.TYPE_CREATE, target.getId());
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }

        @Override
        public void onCancel() {

        }
    };
}
