/*
 * Binds one recommended topic to a card: the cover image, the hashtag-wrapped name, and a preview
 * of the first talk in its list with its text and either an image grid or a video cover. initView
 * looks up the views, applies the dark style and attaches the listeners. It also precomputes the
 * image and video box sizes from the screen width. onItemBound stores the item and sets each
 * view's content and visibility. The listeners read the stored tag and videoUrl, so they act on
 * the last bound topic.
 */
package com.mivefen.socialcircle.widget.circlerecommendtopiclayout.simpletpicitem;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkPreviewVideoActivity;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.util.HashtagFormatter;
import com.mivefen.socialcircle.widget.circletalkimagerectlayout.CircleTalkImageRectLayout;

import java.io.UnsupportedEncodingException;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class RecommendTopicItemViewHolder extends BaseViewHolder<CirTag> {

    /**
     * Last bound topic; it is null before the first bind, which both topic listeners check for.
     */
    private CirTag tag;

    private TextView title;//话题名称
    private RoundedImageView coverImage;//话题封面图
    private LinearLayout talkLayout;// 话题对应的动态
    private TextView introText;//动态文字介绍
    private CircleTalkImageRectLayout imageRectLayout;//图片
    private CardView videoCard;//视频容器
    private ImageView videoCover;//视频封面
    /**
     * Set on each bind and read by the video card listener; when it is empty, the card shows a
     * toast instead of opening the preview.
     */
    private String videoUrl; //视频地址

    private TextView actionText;//说话

    private RequestOptions imageOptions;//图片加载配置
    private RequestOptions videoOptions;//视频封面加载配置

    private int halfWidth;//图片区域区的宽度

    private int[] landscapeSize;//封面图横向视频容器尺寸
    private int[] portraitSize;//封面图竖向视频容器尺寸

    public RecommendTopicItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(final View root) {
        // Half the screen width, e.g. 540 px on a 1080 px screen; it is the image grid width and
        // the width of both video boxes.
        halfWidth = ScreenUtils.getScreenWidth(context) / 2;
        imageRectLayout = root.findViewById(R.id.image_rect_layout);
        videoCard = root.findViewById(R.id.cv_video);
        videoCard.setVisibility(View.GONE);
        imageRectLayout.setVisibility(View.GONE);
        talkLayout = root.findViewById(R.id.ll_talk);
        coverImage = root.findViewById(R.id.iv_cover);
        title = root.findViewById(R.id.tv_name);
        introText = root.findViewById(R.id.tv_introduction);
        actionText = root.findViewById(R.id.tv_action);


        // Theme modes above 1 get grey action text and the bg_action_dark background.
        if (AppConfig.themeMode > 1) {
            actionText.setTextColor(Color.GRAY);
            actionText.setBackgroundResource(R.drawable.bg_action_dark);
        }

        talkLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (tag != null) {
                    SocialCircleHelper.openTopicDetail(root.getContext(), tag.getId());
                }
            }
        });

        actionText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (tag != null) {
                    // Opens the first talk only when the list is non-empty and its first entry is
                    // not null.
                    if (tag.getTalkList() != null && tag.getTalkList().size() > 0) {
                        if (tag.getTalkList().get(0) != null) {
                            SocialCircleHelper.openTalkDetail(root.getContext(), tag.getTalkList().get(0).getId());
                        }
                    }
                }
            }
        });

        //初始化图片加载
        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.themeTransformation());

        landscapeSize = new int[2];
        portraitSize = new int[2];

        landscapeSize[0] = halfWidth;
        // On a 1080 px screen the landscape box is 540 x 324 (0.6 of the half width) and the
        // portrait box is 540 x 864 (0.8 of the full screen width).
        landscapeSize[1] = (int) (halfWidth * 0.6);

        portraitSize[0] = halfWidth;
        portraitSize[1] = (int) (ScreenUtils.getScreenWidth(context) * 0.8);

        //初始化视频封面加载
        videoOptions = new RequestOptions();
        videoOptions.placeholder(R.mipmap.ic_video_placeholder);
        videoOptions.transform(AppConfig.themeTransformation());

        videoCover = root.findViewById(R.id.iv_video_cover);
        videoCard.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // An empty or null URL shows a toast; otherwise the URL goes to the preview
                // activity under the key videoUrl.
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils2.showShortToastText(context, "视频链接不能为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", videoUrl);
                    ActivityNavigator.startActivity(context, SocialTalkPreviewVideoActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onItemBound(int position, final CirTag item) {
        tag = item;
        try {
            //话题封面
            videoUrl = "";
            // videoUrl has just been cleared, so a recycled holder never keeps the previous
            // topic's video; the cover falls back to ic_topic_default on failure.
            ImageLoader2
                    .loadImage(itemView.getContext(), item.getCoverImage())
                    .error(R.drawable.ic_topic_default)
                    .apply(imageOptions)
                    .into(coverImage);

            //话题名
            title.setText(HashtagFormatter.wrapHashtag(item.getName()));

            //话题对应的动态信息
            if (item.getTalkList() != null && item.getTalkList().size() > 0) {
                // Only the first talk is previewed. Its introduction is decoded first, and an
                // empty result or the literal no_title hides the text.
                String introduction = StringUtils2.decodeText(item.getTalkList().get(0).getIntroduction());
                if (TextUtils.isEmpty(introduction) || TextUtils.equals(introduction, "no_title") ) {
                    introText.setVisibility(View.GONE);
                } else {
                    introText.setText(introduction);
                    introText.setVisibility(View.VISIBLE);
                }

                //显示动态第一图片或视频
                if (item.getTalkList().get(0).getTalkAudiovisual() != null && item.getTalkList().get(0).getTalkAudiovisual().size() > 0) {
                    // Only the first media entry's type chooses the layout: 1 hands the whole
                    // media list to the image grid at halfWidth, 2 shows the video card, and any
                    // other type hides both.
                    CirTalkAudiovisual audiovisual = item.getTalkList().get(0).getTalkAudiovisual().get(0);
                    if (audiovisual.getType() == 1) {
                        imageRectLayout.setImages(halfWidth, item.getTalkList().get(0).getTalkAudiovisual());
                        imageRectLayout.setVisibility(View.VISIBLE);
                        videoCard.setVisibility(View.GONE);
                    } else if (audiovisual.getType() == 2) {
                        imageRectLayout.setVisibility(View.GONE);
                        videoCard.setVisibility(View.VISIBLE);
                        videoUrl = audiovisual.getUrl();
                        int width;
                        int height;
                        // Taller than wide counts as portrait; equal or wider uses the landscape
                        // box, e.g. 1920 x 1080 gives 540 x 324 on a 1080 px screen.
                        if (audiovisual.getWidth() < audiovisual.getHeight()) {//竖屏视频
                            width = portraitSize[0];
                            height = portraitSize[1];
                        } else {//横屏视频
                            width = landscapeSize[0];
                            height = landscapeSize[1];
                        }
                        // The cover and the card both get the chosen size directly on their
                        // existing layout params.
                        videoCover.getLayoutParams().width = width;
                        videoCover.getLayoutParams().height = height;
                        videoCard.getLayoutParams().width = width;//修改视频宽度
                        videoCard.getLayoutParams().height = height;//修改视频高度
                        // override is called on this holder's videoOptions, so each load requests
                        // an image at the size chosen for this bind.
                        videoOptions.override(width, height);
                        // The cover image is loaded from the video URL itself, with the
                        // placeholder shown until it arrives.
                        ImageLoader2
                                .loadImage(context, videoUrl)
                                .apply(videoOptions)
                                .into(videoCover);

                    } else {
                        imageRectLayout.setVisibility(View.GONE);
                        videoCard.setVisibility(View.GONE);
                    }
                } else {
                    imageRectLayout.setVisibility(View.GONE);
                    videoCard.setVisibility(View.GONE);
                }

            } else {
                // Each branch sets the visibility of both media views, so a recycled holder
                // doesn't show the previous topic's image grid or video.
                introText.setVisibility(View.GONE);
                imageRectLayout.setVisibility(View.GONE);
                videoCard.setVisibility(View.GONE);
            }


        } catch (UnsupportedEncodingException e) {
            // The exception is only printed; steps after the throwing call are skipped, so views
            // not yet reached keep their earlier content.
            e.printStackTrace();
        }

    }

    public void onRecycle(CirTag item) {

    }
}
