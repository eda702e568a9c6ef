/*
 * A carousel card for one news item. It inflates a layout, centers it, and keeps references to the
 * cover, avatar, title, user name and time views. Both sizing methods compute the card width as
 * the parent width minus margins, with a 16:9 height, and write it into the child views' layout
 * params and the image load size. setData fills in the texts, loads the cover with the shared
 * request options, and shows or hides the user name. Tapping the card opens the item through
 * NewsNavigator. setData applies imageRequestOptions when it starts the load, so sizing done
 * before it sets the load size for that cover.
 */
package com.mivefen.widget.sowingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;

/**
 * 轮播图-滑动-项目
 */

public class FSNewsSowingMapItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /*** 显示 */
    private LayoutInflater inflater;

    private LinearLayout contentLayout;// 内容布局
    private RoundedImageView coverImage;//封面
    private RoundedImageView avatarImage;//用户头像
    private TextView titleText;// 标题
    private TextView userNameText;// 用户名
    private TextView timeText;// 时间

    // 根布局
    private View rootView;

    // 布局宽高
    private int itemWidth;
    private int itemHeight;

    // item的数据
    private NewsItemBean newsItem;

    // 图片加载配置
    private RequestOptions imageRequestOptions;

    // 是否显示用户名，默认显示
    private boolean showNewsUser = true;

    public FSNewsSowingMapItemLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FSNewsSowingMapItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With no parent, the XML root's layout params are dropped; addView then gives rootView
        // RelativeLayout params, which the sizing methods later edit in place.
        rootView = inflater.inflate(R.layout.layout_sowing_map_item, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(rootView, lp);

        //初始化内容
        contentLayout = rootView.findViewById(R.id.ll_content);

        // 封面图
        coverImage = rootView.findViewById(R.id.iv_cover);
        // 用户头像
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        // 文章标题
        titleText = rootView.findViewById(R.id.tv_title);
        // 用户名
        userNameText = rootView.findViewById(R.id.tv_user_name);
        // 时间
        timeText = rootView.findViewById(R.id.tv_time);

        // 图片加载配置
        imageRequestOptions = new RequestOptions();
        // Every cover load uses this placeholder and the theme transformation.
        imageRequestOptions.placeholder(R.drawable.ic_default_image);
        imageRequestOptions.transform(AppConfig.themeTransformation());

        // The click listener sits on the inflated root, which fills the card.
        rootView.setOnClickListener(this);
    }

    private NewsItemBean getTestData() {
        NewsItemBean data = new NewsItemBean();
        data.setCoverImage("http://api.news.example/store/frequency/1542097784769.png");
        data.setNewUserAvatar("http://api.news.example/store/newuseravatar/1516347176946.png");
        data.setName("某领导带队调研佛山民营企业");
        data.setCreateTime("2018-11-14 08:10:02.0");
        data.setNewUserName("示例资讯平台");
        data.setId("7db1da5dd20f45af98cfdf3933aca7b0");
        data.setType(1);
        return data;
    }

    public boolean isShowNewsUser() {
        return showNewsUser;
    }

    /**
     * 更新布局尺寸
     * @param parentWidth
     * @param newsId
     */
    public void updateLayoutSize(int parentWidth, String newsId) {
        // Subtracts the dimen margin from both sides. For example, parentWidth 1080 with a margin
        // of 30 gives itemWidth 1020. Integer division comes before the multiply, so itemHeight =
        // 1020/16*9 = 63*9 = 567.
        this.itemWidth = (int) (parentWidth - getContext().getResources().getDimension(R.dimen.sowing_map_item_margin) * 2);
        this.itemHeight = itemWidth / 16 * 9;
        rootView.getLayoutParams().width = itemWidth;
        rootView.getLayoutParams().height = itemHeight;

        contentLayout.getLayoutParams().width = itemWidth;
        titleText.getLayoutParams().width = itemWidth;
        imageRequestOptions.override(itemWidth, itemHeight);
        coverImage.getLayoutParams().width = itemWidth;
        coverImage.getLayoutParams().height = coverImage.getLayoutParams().width / 16 * 9;
        avatarImage.getLayoutParams().width = itemWidth;
        // In the same example the avatar is 1020 wide and 567/7*3 = 81*3 = 243 tall.
        avatarImage.getLayoutParams().height = avatarImage.getLayoutParams().width / 16 * 9 / 7 * 3;
    }

    /**
     * 设置布局尺寸。带边距
     * @param parentWidth
     * @param margin
     */
    public void setLayoutWidthWithMargin(int parentWidth, int margin) {
        // Removes the given margin from both sides, then setLayoutWidth removes the dimen margin
        // from both sides again. For example, 1080 with margin 40 gives 1000, then 1000 - 60 =
        // 940.
        setLayoutWidth(parentWidth - margin * 2);
    }

    /**
     * 设置布局宽度
     * @param parentWidth
     */
    public void setLayoutWidth(int parentWidth) {
        // The same sizing as updateLayoutSize, here reading the dimen through the stored context.
        this.itemWidth = (int) (parentWidth - context.getResources().getDimension(R.dimen.sowing_map_item_margin) * 2);
        this.itemHeight = itemWidth / 16 * 9;
        rootView.getLayoutParams().width = itemWidth;
        rootView.getLayoutParams().height = itemHeight;

        contentLayout.getLayoutParams().width = itemWidth;
        titleText.getLayoutParams().width = itemWidth;
        imageRequestOptions.override(itemWidth, itemHeight);
        coverImage.getLayoutParams().width = itemWidth;
        coverImage.getLayoutParams().height = coverImage.getLayoutParams().width / 16 * 9;
        avatarImage.getLayoutParams().width = itemWidth;
        avatarImage.getLayoutParams().height = avatarImage.getLayoutParams().width / 16 * 9 / 7 * 3;
    }

    /**
     * 设置要显示的数据
     * @param newsItem 数据
     */
    public void setData(NewsItemBean newsItem) {
        this.newsItem = newsItem;
        titleText.setText(newsItem.getName());
        userNameText.setText(newsItem.getNewUserName());
        // The raw createTime string goes to TimeFormatter2 to produce the shown text.
        timeText.setText(TimeFormatter2.formatRelativeOrDate(newsItem.getCreateTime()));
        ImageLoader2.load(context, newsItem.getCoverImage()).apply(imageRequestOptions).into(coverImage);
        // 如果显示用户
        if (showNewsUser) {
            userNameText.setVisibility(VISIBLE);
        } else {
            userNameText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any setData call do nothing.
        if (newsItem != null) {
            // 页面跳转
            NewsNavigator.openNewsItem(getContext(), newsItem, newsItem.getType());
        }
    }

    /**
     * 设置是否显示新闻作者
     * @param showNewsUser
     */
    public void setShowNewsUser(boolean showNewsUser) {
        this.showNewsUser = showNewsUser;
    }
}
