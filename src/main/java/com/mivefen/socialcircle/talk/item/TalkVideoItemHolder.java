/*
 * Talk row showing a video cover in the content area. The constructor precomputes landscape and
 * portrait sizes from half the screen width. bindData picks one of them from the first media
 * item's width and height and sizes both the cover and the content container to it, and tapping
 * the cover opens SocialTalkPreviewVideoActivity with the stored url.
 */
package com.mivefen.socialcircle.talk.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkPreviewVideoActivity;
import com.mivefen.socialcircle.dto.CirTalkDto;

import router.ActivityNavigator;

public class TalkVideoItemHolder extends TalkItemHolder {

    private View videoContainerView;
    private ImageView videoCover;
    private RequestOptions coverOptions;
    private String videoUrl;
    private int[] landscapeSize = new int[2];
    private int[] portraitSize = new int[2];

    /**
     * On a 1080px screen, the half width of 540 gives landscape 540 by 324 and portrait 540 by
     * 864, the portrait height being 0.8 of the full width.
     */
    public TalkVideoItemHolder(@NonNull View itemView) {
        super(itemView);
        landscapeSize[0] = halfScreenWidth;
        landscapeSize[1] = (int) (halfScreenWidth * 0.6);

        portraitSize[0] = halfScreenWidth;
        portraitSize[1] = (int) (ScreenUtils.getScreenWidth(context) * 0.8);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        coverOptions = new RequestOptions();
        coverOptions.placeholder(R.drawable.ic_video_cover_default);
        coverOptions.transform(AppConfig.themeTransformation());
        // Inflated without a parent and added to the content container once per holder; each bind
        // only resizes and reloads it.
        videoContainerView = LayoutInflater.from(context).inflate(R.layout.layout_talk_video, null);
        videoCover = videoContainerView.findViewById(R.id.iv_video_cover);
        videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty url gets a toast instead of opening the player.
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils2.showShortToastText(context, "视频链接不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", videoUrl);
                ActivityNavigator.startActivity(context, SocialTalkPreviewVideoActivity.class, bundle);
            }
        });
        addContentView(videoContainerView);
    }


    @Override
    public void bindData(CirTalkDto data) {
        super.bindData(data);
        // With no media the whole content area is hidden and nothing else is updated.
        if (data.getTalkAudiovisual() == null || data.getTalkAudiovisual().size() <= 0) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        videoUrl = data.getTalkAudiovisual().get(0).getUrl();
        int targetWidth = 0, targetHeight = 0;
        // Media taller than it is wide uses the portrait size; equal sides or wider media use
        // landscape, so a 1920 by 1080 video gets 540 by 324.
        if (data.getTalkAudiovisual().get(0).getWidth() < data.getTalkAudiovisual().get(0).getHeight()) {
            targetWidth = portraitSize[0];
            targetHeight = portraitSize[1];
        } else {
            targetWidth = landscapeSize[0];
            targetHeight = landscapeSize[1];
        }
        videoCover.getLayoutParams().width = targetWidth;
        videoCover.getLayoutParams().height = targetHeight;

        // 内容容器也使用与封面相同的宽高
        contentContainer.getLayoutParams().width = targetWidth;
        contentContainer.getLayoutParams().height = targetHeight;
        // The cover image is loaded from the video url itself, decoded at the chosen size, with
        // the default cover as placeholder.
        coverOptions.override(targetWidth, targetHeight);
        ImageLoader2.load(context, videoUrl)
                .apply(coverOptions)
                .into(videoCover);
    }
}
