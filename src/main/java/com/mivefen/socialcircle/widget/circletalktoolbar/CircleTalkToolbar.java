/*
 * Toolbar widget that shows a title with back and delete icons and forwards taps on the two icons
 * to one registered listener. initViews looks the views up from rootView, so setTitle and
 * setHideDeleteButton need it to have run first.
 */
package com.mivefen.socialcircle.widget.circletalktoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.socialcircle.R;
import com.mivefen.widget.BaseWidgetLayout;

public class CircleTalkToolbar extends BaseWidgetLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView deleteButton;
    private TextView titleView;

    private CircleTalkToolbarListener clickListener;

    public CircleTalkToolbar(Context context) {
        super(context);
    }

    public CircleTalkToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_talk_toolbar;
    }

    @Override
    public void onClick(View v) {

        // With no listener set, taps on either icon are dropped, and the toolbar itself reacts to
        // neither.
        if (this.clickListener != null) {
            if (v == backButton) {
                this.clickListener.onBack();
            } else if (v == deleteButton){
                this.clickListener.onDelete();
            }
        }

    }

    @Override
    protected void initViews() {

        titleView = rootView.findViewById(R.id.tv_title);

        backButton = rootView.findViewById(R.id.iv_back);
        deleteButton = rootView.findViewById(R.id.iv_delete);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    public void setHideDeleteButton(boolean hide) {
        if (hide) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            this.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCircleTalkToolbarClickListener(CircleTalkToolbarListener listener) {
        // Replaces any earlier listener, and passing null stops the forwarding of taps.
        this.clickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface CircleTalkToolbarListener {
        void onBack();
        void onDelete();
    }
}
