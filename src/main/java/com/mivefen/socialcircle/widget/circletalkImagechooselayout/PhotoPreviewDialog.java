/*
 * Shows the chosen photos full screen in a popup ViewPager, with a toolbar title such as "2/5" and
 * a delete action guarded by a ChooseDialog. showPreview receives the caller's path and Photo
 * lists and changes them directly on delete, keeping them aligned by index. currentIndex is
 * updated by onPageSelected and read by the delete handler. initData builds the views before
 * showPreview is called, since showPreview uses toolbar, pagerAdapter and viewPager.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.widget.circletalktoolbar.CircleTalkToolbar;
import com.mivefen.widget.simpechoosedialog.ChooseDialog;

import java.util.ArrayList;

public class PhotoPreviewDialog extends BasePopupWindow implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private CircleTalkToolbar toolbar;
    private PreviewPagerAdapter pagerAdapter;
    private ArrayList<String> photos;
    private ArrayList<Photo> selectedPhotos;
    private View statusBarView;
    private ChooseDialog deleteDialog;

    /**
     * This index points into photos and selectedPhotos, and the delete handler removes the entry
     * at this index.
     */
    private int currentIndex = 0;

    public PhotoPreviewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_circle_activity_circle_talk_preview_photo;
    }

    @Override
    protected void initData() {
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        statusBarView.setBackgroundColor(context.getResources().getColor(R.color.black));
        StatusBarUtils.setupStatusBarView(context, statusBarView);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        toolbar = (CircleTalkToolbar) rootView.findViewById(R.id.preview_toolbar);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Turning clipping off lets the popup reach past the screen bounds, such as under the
        // status bar, whose view is filled black above.
        setClippingEnabled(false);
        pagerAdapter = new PreviewPagerAdapter(context);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        toolbar.setOnCircleTalkToolbarClickListener(new CircleTalkToolbar.CircleTalkToolbarListener() {
            @Override
            public void onBack() {
                dismiss();

            }

            @Override
            public void onDelete() {
                // This only asks for confirmation; the photo is removed only in
                // onSecondButtonClick.
                deleteDialog.showWithTexts("删除这张照片?", "确定", "取消");
            }
        });
        deleteDialog = new ChooseDialog(context);
        deleteDialog.setListener(new ChooseDialog.ChooseListener() {
            @Override
            public void onSecondButtonClick() {
                // This removes the entry from the list shared with the grid layout, which
                // refreshes the grid when this popup closes.
                photos.remove(currentIndex);
                if (currentIndex < selectedPhotos.size()) {
                    selectedPhotos.remove(currentIndex);
                }
                // PreviewPagerAdapter returns POSITION_NONE, so this rebuilds every page against
                // the shortened list.
                pagerAdapter.notifyDataSetChanged();
                if (photos.size() == 0) {
                    // Deleting the last photo closes the popup, which lets the grid layout's
                    // dismiss listener hide the now empty grid.
                    dismiss();
                } else {
                    toolbar.setTitle(formatTitle(currentIndex, photos.size()));
                    // If the photo was not the first, the view steps back one page; for example,
                    // deleting index 2 of 3 moves to index 1. Deleting index 0 keeps index 0, and
                    // the next photo moves into that slot.
                    if (currentIndex > 0) {
                        currentIndex--;
                        viewPager.setCurrentItem(currentIndex);
                    }
                }
            }

            @Override
            public void onThirdButtonClick() {

            }

            @Override
            public void onFirstButtonClick() {

            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        this.currentIndex = pos;
        // Called by the pager on a page change. It records the page for the delete action and
        // renumbers the title.
        toolbar.setTitle(formatTitle(pos, photos.size()));
    }

    public void showPreview(View contView, int pos, ArrayList<String> photos, ArrayList<Photo> selectedPhotos) {
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        currentIndex = pos;
        toolbar.setTitle(formatTitle(pos, photos.size()));
        pagerAdapter.setData(this.photos, this);
        viewPager.setCurrentItem(pos);
        // NO_GRAVITY at 0,0 places the popup at the top-left of the anchor's window instead of at
        // a spot relative to contView.
        showAtLocation(contView, Gravity.NO_GRAVITY, 0, 0);
    }

    private String formatTitle(int pos, int total) {
        // Converts the zero-based index to one-based, so pos 0 with total 4 gives "1/4".
        return (pos + 1) + "/" + total;
    }
}
