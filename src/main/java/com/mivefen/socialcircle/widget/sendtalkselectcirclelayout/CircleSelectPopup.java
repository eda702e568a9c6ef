/*
 * Popup window that hosts CircleListOnlyResultLayout for choosing a circle. initData sets up the
 * status-bar spacer, the animation and unclipped drawing. showWithCircles then wires the list, the
 * window and the callback together before showing the popup.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import callback.ResultCallback;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

import java.util.List;

public class CircleSelectPopup extends BasePopupWindow {

	public CircleSelectPopup(Context context) {
		super(context);
	}

	private View anchorView;

	private CircleListOnlyResultLayout contentLayout;

	private TextView titleView;

	@Override
	protected int getLayoutId() {
		return R.layout.popup_select_circle;
	}

	@Override
	protected void initData() {
		anchorView = rootView.findViewById(R.id.view_status_bar);
		StatusBarUtils.setupStatusBarView(context, anchorView);
		setAnimationStyle(R.style.select_circle_popup_animation);
		// With clipping disabled, the popup may extend past the screen edges, for example under
		// the status bar.
		setClippingEnabled(false);
		contentLayout = (CircleListOnlyResultLayout) rootView.findViewById(R.id.circle_list_layout);
	}

	/**
	 * The list is bound and the callback set before showAtLocation, so the content is ready when
	 * the popup appears. The anchor only provides the window to show in. Offsets 0,0 with
	 * NO_GRAVITY place the popup at the top-left of the screen.
	 */
	public void showWithCircles(View anchor, List<CirCircle> data, ResultCallback<CirCircle> listener) {
		contentLayout.bindPopup(this, data);
		contentLayout.setOnOkClickListener(listener);
		showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
	}
}
