/*
 * Hosts FriendListLayout in a popup that slides in from the bottom of the screen. initData finds
 * the layout and the status bar view, passes that view to StatusBarUtils.adaptStatusBar and sets
 * the animation. showWithUsers then gives the users and the callback to the layout and shows the
 * window.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

import callback.ResultCallback;

import java.util.List;

public class FriendListPopupWindow extends BasePopupWindow {


    private FriendListLayout listLayout;

    private View contentView;

    private TextView titleView;

    public FriendListPopupWindow(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_friend_list;
    }

    @Override
    protected void initData() {

        this.listLayout = rootView.findViewById(R.id.friend_list_layout);
        this.contentView = rootView.findViewById(R.id.view_status_bar);

        StatusBarUtils.adaptStatusBar(context, this.contentView);

        this.setAnimationStyle(R.style.BottomPopupAnimation);
        // Turning clipping off lets the window extend beyond the screen bounds.
        this.setClippingEnabled(false);
    }

    public void showWithUsers(View view, List<WebUserDto> users, ResultCallback<List<WebUserDto>> callback) {
        // This runs first because it attaches the dismiss listener to this window and fills the
        // list before the window is shown.
        this.listLayout.initData(this, users);
        this.listLayout.setOnOkClickListener(callback);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
