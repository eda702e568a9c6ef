// Stand-in for EasyPhotos (not served): picks through the system's content picker or camera and reports the result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumBuilder {
    private static final String TAG = "com.huantansheng.easyphotos";

    private final FragmentActivity activity;
    private final boolean camera;
    private int count = 1;
    private int minWidth;
    private int minHeight;
    private boolean showGif;
    private final List<String> filterTypes = new ArrayList<>();

    private AlbumBuilder(FragmentActivity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** The system picker draws its own items, so the image engine is not needed. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        // isShowCamera is ignored too, so no camera entry is offered, unlike EasyPhotos' album,
        // which shows one when it is true.
        return new AlbumBuilder(activity, false);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, true);
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    /** The system picker cannot preselect items or show a puzzle menu: these settings change nothing here. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        return this;
    }

    public AlbumBuilder filter(String... types) {
        filterTypes.clear();
        filterTypes.addAll(Arrays.asList(types));
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public AlbumBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public AlbumBuilder setGif(boolean shouldShow) {
        showGif = shouldShow;
        return this;
    }

    private String mimeType() {
        boolean video = filterTypes.contains("video");
        boolean image = filterTypes.isEmpty() || filterTypes.contains("image") || filterTypes.contains("gif");
        if (video && !image) {
            return "video/*";
        }
        if (video) {
            return "*/*";
        }
        return "image/*";
    }

    public void start(SelectCallback callback) {
        Intent intent;
        if (camera) {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail under "data",
            // which readResult saves as a JPEG; EasyPhotos passes an output file and gets the
            // full-size picture.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType());
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        HolderFragment fragment = new HolderFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.startActivityForResult(intent, HolderFragment.REQUEST_CODE);
    }

    ArrayList<Photo> readResult(Intent data) {
        ArrayList<Photo> photos = new ArrayList<>();
        if (data == null) {
            return photos;
        }
        if (camera) {
            Bundle extras = data.getExtras();
            Object bitmap = extras == null ? null : extras.get("data");
            Uri uri = data.getData();
            if (bitmap instanceof Bitmap) {
                File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    addPhoto(photos, Uri.fromFile(file), file.getAbsolutePath(), "image/jpeg");
                } catch (IOException e) {
                    return photos;
                }
            } else if (uri != null) {
                addPhoto(photos, uri, pathOf(uri), activity.getContentResolver().getType(uri));
            }
            return photos;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            // The system picker takes no limit, so picks past count are dropped here, whereas
            // EasyPhotos' album stops selecting at the count.
            for (int i = 0; i < clip.getItemCount() && photos.size() < count; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                addPhoto(photos, uri, pathOf(uri), activity.getContentResolver().getType(uri));
            }
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            addPhoto(photos, uri, pathOf(uri), activity.getContentResolver().getType(uri));
        }
        return photos;
    }

    private void addPhoto(List<Photo> photos, Uri uri, String path, String type) {
        int width = 0;
        int height = 0;
        File file = path == null ? null : new File(path);
        if (file != null && file.exists() && (type == null || type.startsWith("image"))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
            // Sizes are known only for readable image files, so other items pass whatever their
            // size, unlike EasyPhotos, which filters by the sizes MediaStore records.
            if ((width > 0 && width < minWidth) || (height > 0 && height < minHeight)) {
                return;
            }
        }
        if (type != null && type.endsWith("gif") && !showGif && !filterTypes.contains("gif")) {
            return;
        }
        String name = uri.getLastPathSegment();
        long size = file != null ? file.length() : 0;
        long time = file != null ? file.lastModified() : System.currentTimeMillis();
        // duration stays 0 even for videos, unlike EasyPhotos, which fills it in.
        photos.add(new Photo(name, uri, path, time, width, height, size, 0, type));
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // the provider has no file path column; the uri stands for the file
        }
        return uri.toString();
    }

    /** Receives the picker's result for the activity and hands it to the callback. */
    public static class HolderFragment extends Fragment {
        static final int REQUEST_CODE = 0x1ea5;
        AlbumBuilder builder;
        SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || builder == null) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || callback == null) {
                return;
            }
            ArrayList<Photo> photos = builder.readResult(data);
            if (photos.isEmpty()) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.path);
            }
            // isOriginal is always false, as there is no original-size option like the one
            // EasyPhotos' album offers.
            callback.onResult(photos, paths, false);
        }
    }
}
