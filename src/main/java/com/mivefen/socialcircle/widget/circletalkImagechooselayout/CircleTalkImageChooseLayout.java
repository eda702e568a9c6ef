/*
 * Shows up to nine chosen images in a three-column grid, with an add cell, a delete button on each
 * image and a full-screen preview. Paths are kept in photoPaths and picker entries in
 * selectedPhotos, and the two lists are meant to match index for index. The picker result, grid
 * deletes and preview deletes all change these lists in place. Each change is followed by
 * notifyDataSetChanged, hiding the layout when nothing is left, and an empty-string ResultCallback
 * call. initViews must run before setPhotos or the picker, because both use imageAdapter.
 */
package com.mivefen.socialcircle.widget.circletalkImagechooselayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.tool.PermissionConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.recycleview.GridSpaceDecoration;

import java.util.ArrayList;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import callback.ResultCallback;

public class CircleTalkImageChooseLayout extends BaseWidgetLayout {

    private RecyclerView recyclerView;

    private ImageGridAdapter imageAdapter;

    private PhotoPreviewDialog previewDialog;

    private ArrayList<String> photoPaths;

    private ResultCallback<String> callBack;

    private ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public CircleTalkImageChooseLayout(Context context) {
        super(context);
    }

    public CircleTalkImageChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.social_circle_talk_image_choose_layout;
    }

    /**
     * Returns the live list, not a copy, so later edits by this layout show up in what the caller
     * holds.
     */
    public ArrayList<String> getPhoto() {
        return photoPaths;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A 5dp gap is spread over the same three columns that the GridLayoutManager below uses.
        int picInterval = ScreenUtils.dp2px(getContext(), 5.0F);
        GridSpaceDecoration grid = new GridSpaceDecoration(3, picInterval);
        recyclerView.addItemDecoration(grid);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        photoPaths = new ArrayList<>();
        imageAdapter = new ImageGridAdapter();
        imageAdapter.setItems(photoPaths);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setItemListener(new ImageGridAdapter.ItemActionListener() {
            @Override
            public void onItemDelete(int pos) {
                // Both lists lose the same index so they stay aligned for later deletes and
                // previews; selectedPhotos may be shorter after setPhotos, so it is only trimmed
                // when it holds that index.
                photoPaths.remove(pos);
                if (pos < selectedPhotos.size()) {
                    selectedPhotos.remove(pos);
                }
                imageAdapter.notifyDataSetChanged();
                if (photoPaths.size() == 0) {
                    CircleTalkImageChooseLayout.this.setVisibility(GONE);
                }
                if (callBack != null) {
                    // A delete is reported through onFailure, while picks and preview closes go
                    // through onSuccess, each with an empty string.
                    callBack.onFailure("");
                }
            }

            @Override
            public void onItemClick(int pos, String path) {
                // One preview popup is created on the first tap and reused, so its dismiss
                // listener is attached only once.
                if (previewDialog == null) {
                    previewDialog = new PhotoPreviewDialog(context);
                    previewDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The preview may have removed items from photoPaths, so the grid is
                            // refreshed and, when empty, hidden after it closes.
                            imageAdapter.notifyDataSetChanged();
                            if (photoPaths.size() == 0) {
                                CircleTalkImageChooseLayout.this.setVisibility(GONE);
                            }
                            if (callBack != null) {
                                callBack.onSuccess("");
                            }
                        }
                    });

                }
                // The live lists are passed in, so a delete inside the preview removes entries
                // from photoPaths and selectedPhotos themselves.
                previewDialog.showPreview(rootView, pos, photoPaths, selectedPhotos);
            }

            @Override
            public void onAddClick(int pos) {
                openPhotoPicker(pos);
            }
        });
    }

    public void setCallBack(ResultCallback<String> callBack) {
        this.callBack = callBack;
    }

    public void setPhotos(ArrayList<String> photos) {
        // From here on, photoPaths is the caller's list, so later deletes and picks change that
        // list in place; selectedPhotos is left as it was.
        photoPaths = photos;
        imageAdapter.setItems(photos);
    }

    public void openPhotoPicker(int pos) {
        AlbumBuilder photoPicker = EasyPhotos
                .createAlbum((FragmentActivity) context, true, PermissionConfig.getPermissions());
        // The current selection is preselected in the picker, and the limit of 9 matches the
        // grid's add-cell cutoff in ImageGridAdapter.
        photoPicker.setGif(true)
                .setSelectedPhotos(selectedPhotos)
                .setCount(9)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photo, ArrayList<String> paths, boolean isOriginal) {
                        // An empty or null result hides the whole layout and leaves both lists
                        // unchanged.
                        if (paths == null || paths.size() == 0) {
                            CircleTalkImageChooseLayout.this.setVisibility(GONE);
                            return;
                        }

                        CircleTalkImageChooseLayout.this.setVisibility(View.VISIBLE);
                        // A null Photo list counts as empty, so selectedPhotos can end up shorter
                        // than photoPaths.
                        if (photo == null) {
                            photo = new ArrayList<>();
                        }
                        // Both lists are replaced, not appended to, so the grid shows exactly this
                        // result. clear plus addAll keeps the same list objects that the preview
                        // already holds.
                        selectedPhotos.clear();
                        selectedPhotos.addAll(photo);
                        photoPaths.clear();
                        photoPaths.addAll(paths);
                        imageAdapter.notifyDataSetChanged();
                        if (callBack != null) {
                            callBack.onSuccess("");
                        }
                    }
                });
    }

}
