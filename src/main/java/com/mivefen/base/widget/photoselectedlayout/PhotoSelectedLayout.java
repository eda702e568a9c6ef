/*
 * Form widget for choosing photos. It shows a three-column RecyclerView through PhotoAdapter and
 * opens PhotoPickerDialog when a cell is tapped. It then fetches an image from the EasyPhotos
 * album or camera and writes it into the tapped slot. Two parallel lists hold the data, each
 * ending with a placeholder ("" and null) that backs the add cell; every change updates both lists
 * and then notifies the adapter. currentIndex, set on tap, is the slot where the next result
 * lands.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.R;
import com.mivefen.base.tool.PermissionConfig;
import com.mivefen.base.widget.PhotoPickerDialog;

import java.util.ArrayList;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;

public class PhotoSelectedLayout extends LinearLayout implements PhotoAdapter.PhotoActionListener,
        PhotoPickerDialog.PickerListener {

    public static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private PhotoPickerDialog pickerDialog;
    private Context context;
    private View contentView;
 /**
  * The slot chosen by the last onPickPhoto; the album and camera callbacks read it to decide
  * between replacing and appending.
  */
 private int currentIndex = 0;
    /**
     * Paths shown by the adapter, ending in "" for the add cell. photos mirrors it index by index,
     * with a trailing null.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> photos = new ArrayList<>();

    public PhotoSelectedLayout(Context context) {
        super(context);

        initView(context);
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_photo_selected, null);
        this.addView(contentView);

        recyclerView = (RecyclerView) this.findViewById(R.id.rvPhotos);
        GridLayoutManager gm = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(gm);
        // One spacing value sets both the vertical padding and the gap to the right of each cell,
        // matching the width sums in the item views.
        int gap = (int) this.context.getResources().getDimension(R.dimen.photoItemSpacing);
        recyclerView.setPadding(0, gap, 0, gap);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(gap));
        adapter = new PhotoAdapter();
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);

        // Seeds the placeholder pair, so the grid starts with a single add cell and both lists
        // have the same length.
        photoPaths.add("");
        photos.add(null);
        adapter.setPhotoPaths(photoPaths);
    }

    private void showPickerDialog() {
        // The dialog is created once and reused, and this layout receives its album, camera and
        // cancel choices.
        if (null == pickerDialog) {
            pickerDialog = new PhotoPickerDialog(this.getContext());
            pickerDialog.setPickerListener(this);
        }

        pickerDialog.show();
    }

    @Override
    public void onChooseAlbum() {
                  choosePhotoFromAlbum();
    }

    @Override
    public void onDeletePhoto(int position) {
        // The same index is removed from both lists so they stay aligned; the trailing
        // placeholders move up but stay last.
        photoPaths.remove(position);
        photos.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTakePhoto() {
                    takePhotoWithCamera();
    }

    @Override
    public void onPickPhoto(int position) {
        // This must be set before the dialog opens, because the result callback arrives later and
        // uses this index.
        this.currentIndex = position;

        showPickerDialog();
    }

    @Override
    public void onCancel() {

    }

    /**
     * 从相册中选取图片
     */
    private void choosePhotoFromAlbum() {
        // The cast requires this layout's context to be a FragmentActivity.
        EasyPhotos.createAlbum((FragmentActivity)context, false,
                PermissionConfig.getEngine()).start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<com.huantansheng.easyphotos.models.album.entity.Photo> photos, ArrayList<String> paths, boolean original) {
                // Only the first returned photo is used.
                Photo photo = photos.get(0);
                String path = photo.path;

                // A non-empty slot holds a photo that is replaced in place. The "" slot is the add
                // cell, so the placeholder is removed, the new path appended and a fresh
                // placeholder added. Example: [p1, ""] with currentIndex 1 becomes [p1, p2, ""].
                if (!TextUtils.equals("", photoPaths.get(currentIndex))) {
                    photoPaths.set(currentIndex, path);
                } else {
                    photoPaths.remove(photoPaths.size() - 1);
                    photoPaths.add(path);
                    photoPaths.add("");
                }

                // The same rule applies to photos, with null as its placeholder, storing the
                // callback's paths entry rather than photo.path.
                if (PhotoSelectedLayout.this.photos.get(currentIndex) != null) {
                    PhotoSelectedLayout.this.photos.set(currentIndex, paths.get(0));
                } else {
                    PhotoSelectedLayout.this.photos.remove(PhotoSelectedLayout.this.photos.size() - 1);
                    PhotoSelectedLayout.this.photos.add(paths.get(0));
                    PhotoSelectedLayout.this.photos.add(null);
                }


                // pickerDialog exists here because onPickPhoto showed it before this flow began.
                pickerDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 从相机获取图片
     */
    private void takePhotoWithCamera() {
        EasyPhotos.createCamera((FragmentActivity)context).start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<com.huantansheng.easyphotos.models.album.entity.Photo> photos, ArrayList<String> paths, boolean original) {
                Photo photo = photos.get(0);
                String path = photo.path;

                // Same replace-or-append update as the album result, so both lists keep one
                // trailing placeholder.
                if (!TextUtils.equals("", photoPaths.get(currentIndex))) {
                    photoPaths.set(currentIndex, path);
                } else {
                    photoPaths.remove(photoPaths.size() - 1);
                    photoPaths.add(path);
                    photoPaths.add("");
                }

                if (PhotoSelectedLayout.this.photos.get(currentIndex) != null) {
                    PhotoSelectedLayout.this.photos.set(currentIndex, paths.get(0));
                } else {
                    PhotoSelectedLayout.this.photos.remove(PhotoSelectedLayout.this.photos.size() - 1);
                    PhotoSelectedLayout.this.photos.add(paths.get(0));
                    PhotoSelectedLayout.this.photos.add(null);
                }



                pickerDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live list, trailing "" included, so callers that change it change what the grid
     * shows.
     */
    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    /**
     * 清空图片
     */
    public void clearPhotos() {
        // Resets to the single placeholder pair from initView, leaving only the add cell.
        photoPaths.clear();
        photoPaths.add("");
        photos.clear();
        photos.add(null);
        adapter.notifyDataSetChanged();
    }
}
