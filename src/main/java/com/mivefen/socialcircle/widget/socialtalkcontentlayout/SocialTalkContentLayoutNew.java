/*
 * Renders the body of a short post in a list: tag-prefixed text, an image grid or a video cover,
 * mentioned users and the circle name. Cover sizes are computed in the constructors from the
 * screen width. initViews hides every section and wires the video click. setData stores the post,
 * and refreshContent then shows or hides each section from the post's type and fields. Each tag
 * becomes a clickable "#name# " span that opens its topic page.
 */
package com.mivefen.socialcircle.widget.socialtalkcontentlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialTalkPreviewVideoActivity;
import com.mivefen.socialcircle.dto.CirTalkAudiovisual;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.widget.circletalkimagerectlayout.CircleTalkImageRectLayout;
import com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout.TalkListNoticeFriendLayout;
import com.mivefen.widget.BaseWidgetLayout;
import router.ActivityNavigator;

import java.util.List;

/**
 * 短内容布局
 */
public class SocialTalkContentLayoutNew extends BaseWidgetLayout {

    /**
     * 内容文本
     */
    private TextView contentText;

    /**
     * 提及好友布局
     */
    private TalkListNoticeFriendLayout noticeFriendLayout;

    /**
     * 内部图片布局
     */
    private CircleTalkImageRectLayout imageLayout;

    /**
     * 视频容器
     */
    private CardView videoContainer;

    /**
     * 视频封面
     */
    private ImageView videoCover;

    /**
     * 视频播放链接
     */
    private String videoUrl;

    /**
     * 封面图片配置信息
     */
    private RequestOptions coverOptions;

    /**
     * 图片宽度（屏幕宽度的一半）
     */
    private int itemWidth = 0;

    /**
     * 横向和竖向视频封面的宽高尺寸
     */
    private int[] landscapeSize;
    /**
     * Both sizes are half the screen wide. Landscape is 0.6 of that width tall, and portrait is
     * 0.8 of the full screen width tall; e.g. a 1080 px screen gives 540x324 and 540x864.
     */
    private int[] portraitSize;

    /**
     * 圈子名称
     */
    private LinearLayout circleNameContainer;
    private TextView circleNameText;

    /**
     * 给定的内容帖子
     */
    private CirTalkDto talk;

    /**
     * 构建带Referer请求头的图片地址
     *
     * @param url
     * @return
     */
    private static GlideUrl buildRefererUrl(String url) {
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", "http://api.newsportal.example/")
                .build());
    }

    public SocialTalkContentLayoutNew(Context context) {
        super(context);

        itemWidth = ScreenUtils.getScreenWidth(this.context) / 2;
        landscapeSize = new int[]{itemWidth, (int) (itemWidth * 0.6)};
        portraitSize = new int[]{itemWidth, (int) (ScreenUtils.getScreenWidth(this.context) * 0.8)};
    }

    public SocialTalkContentLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Sizes are computed in both constructors with the same values.
        itemWidth = ScreenUtils.getScreenWidth(this.context) / 2;

        landscapeSize = new int[2];
        portraitSize = new int[2];

        landscapeSize[0] = itemWidth;
        landscapeSize[1] = (int) (itemWidth * 0.6);

        portraitSize[0] = itemWidth;
        portraitSize[1] = (int) (ScreenUtils.getScreenWidth(this.context) * 0.8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_social_talk_content_layout_new;
    }

    @Override
    protected void initViews() {
        // 视图初始化
        contentText = findViewById(R.id.txt_talk_content);
        noticeFriendLayout = findViewById(R.id.layout_talk_notice_friend);
        imageLayout = findViewById(R.id.layout_talk_image);
        videoContainer = findViewById(R.id.card_video);

        // 默认先隐藏内容
        contentText.setVisibility(View.GONE);
        // 开启超链点击
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // 去除超链点击的背景色
        contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // 好友布局、图片布局和视频容器都是默认先隐藏
        noticeFriendLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);

        // 圈子名称
        circleNameContainer = findViewById(R.id.ll_circle_name);
        circleNameText = findViewById(R.id.txt_talk_circle_name);

        coverOptions = new RequestOptions();
        coverOptions.placeholder(R.drawable.default_video_cover);

        videoCover = findViewById(R.id.img_video_cover);
        // The click reads videoUrl when it fires, and an empty link shows a toast instead of
        // opening the player. The link is passed under the "videoUrl" key.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * 设置内容数据
     *
     * @param item
     */
    public void setData(CirTalkDto item) {
        this.talk = item;
        this.refreshContent();
    }

    private void refreshContent() {
        List<CirTalkAudiovisual> items = talk.getTalkAudiovisual();

        // Type 1 shows the image grid, type 2 shows the video cover, and any other type hides both
        // media sections.
        switch (talk.getType()) {
            case 1:
                videoContainer.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);

                // A post of either media type with no media entries hides that section again.
                if (items == null || items.size() == 0) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setImages(itemWidth, talk.getTalkAudiovisual());

                    ImageLoader2.load(context, talk.getTalkAudiovisual().get(0).getUrl()).apply(coverOptions).into(videoCover);
                }

                break;
            case 2:

                videoContainer.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);

                if (items == null || items.size() == 0) {
                    videoContainer.setVisibility(View.GONE);
                } else {
                    // Only the first media entry is used. Its URL serves both as the playback link
                    // and as the cover image source.
                    videoUrl = items.get(0).getUrl();

                    int width = 0;
                    int height = 0;
                    // 根据比例进行处理
                    if (items.get(0).getWidth() < items.get(0).getHeight()) {
                        width = portraitSize[0];
                        height = portraitSize[1];
                    } else {
                        width = landscapeSize[0];
                        height = landscapeSize[1];
                    }

                    // 不同方向的尺寸设置一下
                    videoCover.getLayoutParams().width = width;
                    videoCover.getLayoutParams().height = height;

                    videoContainer.getLayoutParams().width = width;
                    videoContainer.getLayoutParams().height = height;

                    // coverOptions is a shared field, so this override also applies to every later
                    // load made with it.
                    coverOptions.override(width, height);

                    ImageLoader2.load(context, videoUrl).apply(coverOptions).into(videoCover);
                }
                break;

            default:
                videoContainer.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                break;
        }

        // 内容
        if (talk.getTalkDetail() == null || TextUtils.isEmpty(talk.getTalkDetail().getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);

            SpannableStringBuilder span = new SpannableStringBuilder();

            // 追加topic
            appendTagSpans(talk, span);
            span.append(StringUtils.nullToEmpty(talk.getTalkDetail().getContent()));

            contentText.setText(span);
        }

        // 提及用户列表
        if (talk.getMentionUser() == null) {
            noticeFriendLayout.setVisibility(View.GONE);
        } else {
            noticeFriendLayout.setVisibility(View.VISIBLE);
            noticeFriendLayout.setData(talk.getMentionUser());
        }

        // 广场不显示圈子名称
        String circleName = talk.getCircleName();
        // The circle name is hidden both when it is empty and for the "square" circle.
        if (TextUtils.isEmpty(circleName) || TextUtils.equals(circleName, "square")) {
            circleNameContainer.setVisibility(View.GONE);
        } else {
            circleNameContainer.setVisibility(View.VISIBLE);
            circleNameText.setText(circleName);
        }
    }

    /**
     * 追加话题样式
     *
     * @param currentTalk
     * @param span
     */
    private void appendTagSpans(CirTalkDto currentTalk, SpannableStringBuilder span) {
        // 追加topic
        if (currentTalk.getTags() != null && currentTalk.getTags().size() > 0) {

            for (int i = 0; i < currentTalk.getTags().size(); i++) {
                SpannableString topicContent = new SpannableString("#" + currentTalk.getTags().get(i).getName() + "# ");
                final int tagIndex = i;
                topicContent.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击了后打开标签页面
                        SocialCircleHelper.openTopicDetail(context, currentTalk.getTags().get(tagIndex).getId());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Theme modes above 1 use the alternate tag color; underlines are turned
                        // off so the tags do not look like plain links.
                        int textColor = AppConfig.themeMode > 1 ? R.color.tag_text_color_alt :
                                R.color.title_bar_btn_color_13;
                        ds.setColor(context.getResources().getColor(textColor));
                        ds.setUnderlineText(false);
                    }
                }, 0, topicContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.append(topicContent);
            }
        }
    }
}
