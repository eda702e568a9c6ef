/*
 * Shows one circle per row with its decoded name, a join button and a round-cropped cover, and
 * lets the user join or quit that circle. bindData records the bound circle, which both the join
 * button handler and the quit confirmation read. Each server call captures the circle at tap time
 * and refreshes the button only if the holder still shows that circle when the result arrives. A
 * successful join or quit updates the circle object itself and posts an event carrying its id and
 * the context's hash code.
 */
package com.mivefen.socialcircle.widget.managermycirclelayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.io.UnsupportedEncodingException;

import callback.ResultCallback;
import listener.SafeClickListener;

public class MyCircleViewHolder extends BaseViewHolder<CirCircle> {

    private TextView nameView;
    private TextView joinView;
    private ImageView coverView;
    /**
     * The circle currently bound; it is null until bindData first runs, which the join handler
     * checks before acting.
     */
    private CirCircle circle;
    /**
     * Created on the first quit tap and reused afterwards.
     */
    private ConfirmPopup confirmDialog;

    /**
     * Shared by every confirmation shown from this holder; confirming quits whichever circle is
     * bound at that moment.
     */
    private ConfirmPopup.ConfirmListener dialogListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            // The callback keeps the circle that was confirmed, since the holder may have been
            // rebound to another row before the request returns.
            final CirCircle target = circle;
            SocialCircleHelper.quitCircle(context, target.getId(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    target.setMineJoined(false);
                    // The captured circle is marked as left regardless, so a later rebind to it
                    // shows the right state.
                    if (circle == target) {
                        updateJoinState(false);
                    }
                    EventPoster.postEventWithData(MessageEvent.TYPE_CREATE, target.getId(), String.valueOf(context.hashCode()));
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };

    public MyCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_circle_name);
        joinView = view.findViewById(R.id.tv_join);
        coverView = view.findViewById(R.id.iv_circle_cover);
        joinView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (circle != null) {
                    // A joined circle asks for confirmation before quitting, while an unjoined one
                    // joins right away with no prompt.
                    if (circle.isMineJoined()) {
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmPopup(context);
                        }

                        confirmDialog.showWithButtons(joinView, "是否确定退出圈子?", "", "确定", "取消", dialogListener);
                    } else {
                        final CirCircle target = circle;
                        SocialCircleHelper.joinCircle(context, target.getId(), new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The joined state is only updated here when openFlag is 2
                                if (target.getOpenFlag() == 2) {
                                    target.setMineJoined(true);
                                    if (circle == target) {
                                        updateJoinState(true);
                                    }
                                    EventPoster.postEventWithData(MessageEvent.TYPE_UPDATE, target.getId(), String.valueOf(context.hashCode()));
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void bindData(CirCircle circle) {
        this.circle = circle;

        try {
            // If decoding throws, the stack trace is printed and the name view keeps the text from
            // its previous binding.
            nameView.setText(StringUtils2.decodeMaskedText(circle.getName(), true));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        updateJoinState(circle.isMineJoined());
        // Falls back to default_circle_cover when the image fails to load.
        RequestOptions options = RequestOptions.circleCropTransform()
                .error(R.drawable.default_circle_cover);
        ImageLoader2.load(context, circle.getCoverImg())
                .apply(options).into(coverView);
    }

    private void updateJoinState(boolean joined) {
        // The label follows the bound circle's stored flag, while the selected state follows the
        // argument; every caller passes a value equal to that flag.
        if (!circle.isMineJoined()) {
            joinView.setText(context.getString(R.string.circle_join));
        } else {
            joinView.setText(context.getString(R.string.circle_joined));
        }
        joinView.setSelected(joined);
    }
}
