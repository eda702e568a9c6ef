/*
 * Lets the user pick one video from the device album, shows a frame from it sized for portrait or
 * landscape, and clears it again. chooseVideo opens a picker limited to a single video and seeded
 * with the current selection. Its result stores the path, decides the orientation from the frame
 * and reports success through the ResultCallback. Tapping the clear icon resets the path and
 * selection, hides the layout and reports failure, while tapping the frame opens the preview
 * activity with the path. initViews computes both container sizes, so it must run before a
 * selection arrives.
 */
package com.mivefen.socialcircle.widget.circletalkvideochooselayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.tool.PermissionConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkPreviewVideoActivity;
import com.mivefen.widget.BaseWidgetLayout;

import java.util.ArrayList;

import callback.ResultCallback;
import router.ActivityNavigator;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;

public class CircleTalkVideoChooseLayout extends BaseWidgetLayout implements View.OnClickListener {

    private RelativeLayout videoContainer;
    private ImageView previewButton;
    private ImageView clearButton;

    /**
     * An empty string means no video is chosen, and hasVideo and the clear action both rely on
     * this.
     */
    private String videoUrl = "";
    /**
     * Handed back to the picker so the current video shows as already selected when the picker is
     * reopened.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private boolean portrait = false;
    /**
     * Each pair holds the width at index 0 and the height at index 1, both filled in initViews.
     */
    private int[] portraitSize;
    private int[] landscapeSize;

    private ResultCallback<String> callback;

    public CircleTalkVideoChooseLayout(Context context) {
        super(context);
    }

    public CircleTalkVideoChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void chooseVideo() {

        // The cast needs the widget's context to be a FragmentActivity. A count of 1 with the
        // "video" filter limits the picker to one video, and zero minimum sizes accept any
        // resolution.
        EasyPhotos.createAlbum((FragmentActivity) context, true, PermissionConfig.getInstance()).setCount(1).setSelectedPhotos(this.selectedPhotos).filter("video").setPuzzleMenu(false).setMinWidth(0).setMinHeight(0).start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean original) {

                // The whole layout is made visible again, because clearing sets it to GONE.
                setVisibility(View.VISIBLE);
                videoUrl = photos.get(0).path;

                // Clearing and refilling keeps the same list object that is passed to the picker.
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);

                MediaMetadataRetriever media=new MediaMetadataRetriever();
                media.setDataSource(context, Uri.parse(photos.get(0).path));
                // Frame taken at 1 microsecond using the nearest sync frame, giving an image close
                // to the start. getFrameAtTime can return null, in which case the size reads as 0
                // by 0 and the landscape size is used.
                Bitmap bitmap = media.getFrameAtTime(1,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                int width = bitmap != null ? bitmap.getWidth() : 0;
                int height = bitmap != null ? bitmap.getHeight() : 0;

                // Only a frame that is strictly taller than it is wide counts as portrait, so a
                // 720 by 720 frame takes the landscape size.
                if (height > width) {
                    portrait = true;
                    videoContainer.getLayoutParams().width = portraitSize[0];
                    videoContainer.getLayoutParams().height = portraitSize[1];
                } else {
                    portrait = false;
                    videoContainer.getLayoutParams().width = landscapeSize[0];
                    videoContainer.getLayoutParams().height = landscapeSize[1];
                }

                previewButton.setImageBitmap(bitmap);
                videoContainer.setVisibility(View.VISIBLE);

                if (callback != null) {
                    // Success carries an empty string, and callers read the path through
                    // getVideoUrl.
                    callback.onSuccess("");
                }

            }
        });

    }

    public boolean hasVideo() {
        // TextUtils.isEmpty treats both null and "" as no video.
        if (TextUtils.isEmpty(this.videoUrl)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_talk_video_choose;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void onClick(View v) {

        if (v == clearButton) {
            selectedPhotos.clear();
            videoUrl = "";
            videoContainer.setVisibility(View.GONE);
            setVisibility(View.GONE);

            if (callback != null) {
                // onFailure signals that the video was removed, again with an empty message.
                callback.onFailure("");
            }

        } else if (v == previewButton) {
            Bundle bundle = new Bundle();
            // The preview activity receives the path under the "videoUrl" key.
            bundle.putString("videoUrl", videoUrl);
            ActivityNavigator.startActivity(context, SocialTalkPreviewVideoActivity.class, bundle);
        }

    }

    @Override
    protected void initViews() {

        videoContainer = findViewById(R.id.rl_video);
        previewButton = findViewById(R.id.iv_video);
        clearButton = findViewById(R.id.iv_delete);

        clearButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        // both previews are half the screen width wide
        int width = ScreenUtils.getScreenWidth(context) / 2;
        landscapeSize = new int[2];
        portraitSize = new int[2];

        landscapeSize[0] = width;
        // On a 1080 px wide screen the width is 540 and the landscape height is (int)(540 * 0.6) =
        // 324.
        landscapeSize[1] = (int)(width * 0.6);

        portraitSize[0] = width;
        // The portrait height is based on the full screen width, so on a 1080 px screen it is 864,
        // taller than the 540 px wide box.
        portraitSize[1] = (int)(ScreenUtils.getScreenWidth(context) * 0.8);

    }

    public void setCallBack(ResultCallback<String> callBack) {
        // Only one callback is kept, and a later call replaces the earlier one.
        this.callback = callBack;
    }
}
