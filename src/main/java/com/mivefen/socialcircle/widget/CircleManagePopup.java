/*
 * A full-screen popup offering up to three circle-management rows, each shown only when the
 * CircleAuth passed to showMenu grants it. initData finds and wires the three rows and sizes the
 * window to the screen. showMenu stores the auth and circle id, sets which rows are visible, then
 * shows the window at the top. Tapping a row opens SocialSocialManageActivity with a Bundle
 * carrying the auth under "data", the id under "circleId" and a type constant. showMenu has to run
 * before any click, or the bundle carries null fields.
 */
package com.mivefen.socialcircle.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialSocialManageActivity;
import com.mivefen.socialcircle.dto.CircleAuth;

import router.ActivityNavigator;

public class CircleManagePopup extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout reviewLayout;
    private LinearLayout manageLayout;
    private LinearLayout auditLayout;

    /**
     * Set by showMenu and read by onClick; it stays null until the first showMenu call.
     */
    private CircleAuth circleAuth;

    private String circleId;

    public CircleManagePopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_circle_manage;
    }

    @Override
    protected void initData() {
        manageLayout = (LinearLayout) rootView.findViewById(R.id.ll_manage_member);
        auditLayout = (LinearLayout) rootView.findViewById(R.id.ll_audit);
        reviewLayout = (LinearLayout) rootView.findViewById(R.id.ll_review);

        manageLayout.setOnClickListener(this);
        auditLayout.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);

        // Width and height both match the screen, so the popup window covers the whole display.
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
    }

    public void showMenu(View view, CircleAuth auth, String circleId) {
        this.circleAuth = auth;
        this.circleId = circleId;

        // One audit flag controls two rows together, review and audit, while member management has
        // its own flag.
        if (auth.isCanAudit()) {
            reviewLayout.setVisibility(View.VISIBLE);
            auditLayout.setVisibility(View.VISIBLE);
        } else {
            reviewLayout.setVisibility(View.GONE);
            auditLayout.setVisibility(View.GONE);
        }

        if (auth.isCanManageMember()) {
            manageLayout.setVisibility(View.VISIBLE);
        } else {
            manageLayout.setVisibility(View.GONE);
        }

        // Gravity.TOP with zero offsets places the window at the top edge; the anchor view only
        // supplies the window to attach to.
        showAtLocation(view, Gravity.TOP, 0, 0);
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the type constant: members map to TYPE_MEMBER, review
        // to TYPE_COMMENT and audit to TYPE_TOPIC; any other view does nothing.
        if (v == manageLayout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", circleAuth);
            bundle.putString("circleId", circleId);
            bundle.putInt("type", SocialSocialManageActivity.TYPE_MEMBER);
            ActivityNavigator.startActivity(context, SocialSocialManageActivity.class, bundle);
        } else if (v == reviewLayout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", circleAuth);
            bundle.putString("circleId", circleId);
            bundle.putInt("type", SocialSocialManageActivity.TYPE_COMMENT);
            ActivityNavigator.startActivity(context, SocialSocialManageActivity.class, bundle);
        } else if (v == auditLayout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", circleAuth);
            bundle.putString("circleId", circleId);
            bundle.putInt("type", SocialSocialManageActivity.TYPE_TOPIC);
            ActivityNavigator.startActivity(context, SocialSocialManageActivity.class, bundle);
        }
    }
}
