/*
 * A full-screen popup that hosts a VideoPlayerController's root view in its video container and
 * adds its own close and share buttons above it. attachController moves the player view in and
 * copies the controller's controls flag. Tapping the container toggles both this popup's control
 * layout and the controller's bar, and the controller in turn calls setControlsVisible here
 * whenever its bar changes. Close dismisses the popup, and share opens a lazily created share menu
 * for the current news item.
 */
package com.mivefen.player.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.player.PlayerManager;
import com.mivefen.R;
import com.mivefen.share.ShareMenuPopup;

public class NewsVideoPopup extends BasePopupWindow implements View.OnClickListener {


    private View container;
    private NewsItemBean newsItem;
    private ChangShaNewsItem changShaNewsItem;
    private ImageView closeButton;
    private ImageView shareButton;
    /**
     * Local copy of the controller's controls flag; it is re-read from the controller on every
     * container tap and on attach.
     */
    private boolean controlsVisible = true;
    private VideoPlayerController playerController;
    private LinearLayout controlsLayout;

    @Override
    protected void initData() {


    }

    public NewsVideoPopup(Context context) {
        super(context);
        container = rootView.findViewById(R.id.videoContainer);
        controlsLayout = rootView.findViewById(R.id.popupControls);
        closeButton = rootView.findViewById(R.id.close);
        shareButton = rootView.findViewById(R.id.share);

        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // playerController is only assigned in attachController, so that must run before the first
        // tap. The controller's flag, not the local one, picks the direction: visible hides both
        // overlays, hidden shows both.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controlsVisible = playerController.controlsVisible;
                if (controlsVisible) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                    playerController.setControlsVisible(false);
                } else {
                    controlsLayout.setVisibility(View.VISIBLE);
                    playerController.setControlsVisible(true);
                }

                controlsVisible = !controlsVisible;
            }
        });
    }


    /**
     * Created on the first share tap and reused for later ones.
     */
    private ShareMenuPopup shareHelper;


    private void share() {
        if (shareHelper == null) {
            shareHelper = new ShareMenuPopup(context);
        }
        // The menu is anchored to the Activity's decor view, so context must be an Activity or the
        // cast throws ClassCastException; it receives whatever item setNewsItem last stored.
        shareHelper.showWithSlideIn(((Activity) context).getWindow().getDecorView(), newsItem);
    }


    private void refreshData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.video_popup;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share) {
            share();
        } else if (id == R.id.close) {
            dismiss();
        }
    }


    public NewsItemBean getNewsItem() {
        return newsItem;
    }

    /**
     * Removes the view that PlayerManager holds under this popup's context hash code from the
     * video container.
     */
    public void removePlayerView() {
        ((ViewGroup) container).removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
    }

    /**
     * Gives the inner container and the popup window the same pixel size; toggleFullscreen calls
     * this with screen dimensions before showing the popup.
     */
    public void setSize(int width, int height) {
        this.container.getLayoutParams().width = width;
        this.container.getLayoutParams().height = height;
        super.setWidth(width);
        super.setHeight(height);
    }

    public void setNewsItem(NewsItemBean newsItem) {
        this.newsItem = newsItem;
        refreshData();
    }

    public void setChangShaNewsItem(ChangShaNewsItem changShaNewsItem) {
        this.changShaNewsItem = changShaNewsItem;
        refreshData();
    }


    /**
     * A View can have only one parent, so the controller's root is first detached from wherever it
     * sits, such as the inline container, and addView would otherwise throw IllegalStateException.
     * The overlay visibility is then synced to the controller's current flag.
     */
    public void attachController(VideoPlayerController player) {
        this.playerController = player;
        ViewParent parent = player.getRootView().getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(player.getRootView());
        }
        ((ViewGroup) container).addView(player.getRootView());

        controlsVisible = player.controlsVisible;
        if (controlsVisible) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called by the controller each time its own bar is shown or hidden, so the close/share layout
     * follows it; INVISIBLE keeps the layout's space reserved.
     */
    public void setControlsVisible(boolean visible) {
        this.controlsVisible = visible;
        if (controlsVisible) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
    }

}
