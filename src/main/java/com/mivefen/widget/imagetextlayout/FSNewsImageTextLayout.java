/*
 * Shows one news item as a card with a 16:9 cover image, a title and a tags row, and opens its
 * news page on tap. The constructors inflate the content and prepare the image options.
 * setLayoutWidth, setLayoutWidthWithPadding or updateLayout then size every child from one content
 * width. setData fills the views from a NewsItemBean. The image options are shared, so the decode
 * size set by a width method applies to later setData loads. showNewsUser must be set before
 * setData for the tags row to see it.
 */
package com.mivefen.widget.imagetextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;

public class FSNewsImageTextLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View contentView;
    private LayoutInflater inflater;
    private FSNewsTagsLayout tagsLayout;
    private RoundedImageView coverImage;
    private RoundedImageView avatarImage;
    private TextView titleView;

    private int contentWidth;
    private int contentHeight;
    private RequestOptions requestOptions;
    private NewsItemBean newsData;
    /**
     * onClick uses this only when newsData is null.
     */
    private NewsItemBean fallbackNewsData;

    public boolean isShowNewsUser() {
        return showNewsUser;
    }

    public void setShowNewsUser(boolean showNewsUser) {
        this.showNewsUser = showNewsUser;
    }

    /**
     * Defaults to true; setData reads it to decide whether the tags row shows the media name.
     */
    private boolean showNewsUser = true;

    public FSNewsImageTextLayout(Context context) {
        super(context);
        initView(context);
    }
    public FSNewsImageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout file's root params, so the explicit
        // MATCH_PARENT/WRAP_CONTENT params below set the size and centering.
        contentView = inflater.inflate(R.layout.layout_news_image_text,null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(contentView,params);
        tagsLayout = contentView.findViewById(R.id.tags_layout);
        coverImage = contentView.findViewById(R.id.iv_cover);
        avatarImage = contentView.findViewById(R.id.iv_avatar);
        titleView = contentView.findViewById(R.id.tv_news_title);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_image);
        // Placeholder and theme transform are set once here, and the width methods add the decode
        // size later.
        requestOptions.transform(AppConfig.themeTransformation());
        contentView.setOnClickListener(this);
    }

    private NewsItemBean getTestData(){
        NewsItemBean itemBean = new NewsItemBean();
        itemBean.setCoverImage("http://api.portal.example/store/frequency/1542097784769.png");
        itemBean.setNewUserAvatar("http://api.portal.example/store/newuseravatar/1516347176946.png");
        itemBean.setName("示例新闻标题");
        itemBean.setCreateTime("2018-11-14 08:10:02.0");
        itemBean.setNewUserName("示例媒体");
        itemBean.setId("7db1da5dd20f45af98cfdf3933aca7b0");
        itemBean.setType(1);
        return itemBean;
    }

    public void setLayoutWidthWithPadding(int width,int padding) {
        // Padding comes off both sides: a width of 1080 with padding 20 becomes 1040 before the
        // margins are taken off.
        width = width - padding * 2;
        setLayoutWidth(width);
    }
    public void setLayoutWidth(int width){
        // The margin dimension comes off both sides: with a 15px margin, 1040 becomes 1010.
        contentWidth = (int)(width - context.getResources().getDimension(R.dimen.news_image_text_margin) * 2);
        // The division runs before the multiply, so 1010 / 16 = 63 and times 9 gives 567, a little
        // under the exact 568.1.
        contentHeight = contentWidth / 16 * 9;
        contentView.getLayoutParams().width = contentWidth;
        tagsLayout.getLayoutParams().width = contentWidth;
        titleView.getLayoutParams().width = contentWidth;
        // Covers loaded after this are decoded at exactly the content box size.
        requestOptions.override(contentWidth,contentHeight);
        coverImage.getLayoutParams().width = contentWidth;
        // Uses the same truncating 16:9 height as contentHeight, computed from the width just set.
        coverImage.getLayoutParams().height = coverImage.getLayoutParams().width / 16 * 9;
        // The avatar gets the same 16:9 box as the cover, though setData hides it.
        avatarImage.getLayoutParams().width = contentWidth;
        avatarImage.getLayoutParams().height = avatarImage.getLayoutParams().width / 16 * 9;
    }
    public void updateLayout(int width, String title){
        // Sizes the views the same way as setLayoutWidth, but takes the news_image_text_padding
        // dimension off each side instead of the margin dimension.
        contentWidth = (int)(width - getContext().getResources().getDimension(R.dimen.news_image_text_padding) * 2);
        contentHeight = contentWidth / 16 * 9;
        contentView.getLayoutParams().width = contentWidth;
        tagsLayout.getLayoutParams().width = contentWidth;
        titleView.getLayoutParams().width = contentWidth;
        requestOptions.override(contentWidth,contentHeight);
        coverImage.getLayoutParams().width = contentWidth;
        coverImage.getLayoutParams().height = coverImage.getLayoutParams().width / 16 * 9;
        avatarImage.getLayoutParams().width = contentWidth;
        avatarImage.getLayoutParams().height = avatarImage.getLayoutParams().width / 16 * 9;
    }

    @Override
    public void onClick(View v) {
        // newsData takes precedence; the fallback branch opens the page with banner type 0 and an
        // empty live id instead of values read from the item.
        if(newsData != null){
            String id = newsData.getId();
            final int type = newsData.getType();
            NewsNavigator.openNewsPage(getContext(),id,type,newsData.getBannerType(),newsData.getLiveId(),0);
        }else if(fallbackNewsData != null){
            String id = fallbackNewsData.getId();
            int type = fallbackNewsData.getType();
            NewsNavigator.openNewsPage(getContext(),id,type,0,"",0);
        }
    }

    public void setData(NewsItemBean data){
        this.newsData = data;
        // data must be non-null, or getName throws NullPointerException.
        titleView.setText(data.getName());
        // showNewsUser is only read here, so changing it after setData has no effect until the
        // next setData call.
        tagsLayout.setShowMediaName(showNewsUser);
        tagsLayout.setData(data);
        ImageLoader2.load(context,data.getCoverImage()).apply(requestOptions).into(coverImage);
        // The avatar is hidden on every bind, so only the cover image is visible.
        avatarImage.setVisibility(GONE);
    }

}
