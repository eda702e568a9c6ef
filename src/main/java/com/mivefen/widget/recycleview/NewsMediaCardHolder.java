/*
 * Renders a news item as a rounded media card with cover, avatar, title, author and relative time,
 * sized as half the screen's content width. It also acts as a result callback: a successful
 * FSNewsMediaParam result resizes the card and cover to a landscape or portrait ratio and reloads
 * the cover from the result's URL, while a failure changes nothing. The cover options are shared
 * by bindData and that reload, so the size override set on success also applies to later binds.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsMediaParam;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;
import com.mivefen.widget.radiuscardview.RadiusCardView;

import callback.ResultCallback;

public class NewsMediaCardHolder extends BaseViewHolder<NewsItemBean> implements ResultCallback<FSNewsMediaParam> {
    private RadiusCardView cardView;

    private ImageView coverImage;

    private ImageView avatarImage;

    private TextView titleText;

    private TextView userNameText;

    private TextView timeText;

    private RequestOptions coverOptions;

    private RequestOptions avatarOptions;

    private NewsItemBean newsItemBean;

    private int mWidth = 0;

    private int mHeight = 0 ;

    public NewsMediaCardHolder(@NonNull View itemView) {
        super(itemView);
        // Half the width left after a 10 dp gap and two N6 margins; for example (1080 - 30 - 90) /
        // 2 = 480 px.
        double width =  (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 10) - (2 * context.getResources().getDimension(R.dimen.N6))) / 2.0f ;

        mWidth = (int)width ;
        // The cast binds to width before the division, so integer division truncates first: 480 /
        // 9 = 53, times 16 gives 848 px.
        mHeight = (int) width /9*16;
        // coverImage and cardView are assigned only in initView, which must already have run for
        // these lines to work.
        coverImage.getLayoutParams().width = mWidth;
        coverImage.getLayoutParams().height = mHeight;

        // The card starts the same size as the cover; loadMediaParam later resizes both.
        cardView.getLayoutParams().width = mWidth;
        cardView.getLayoutParams().height = mHeight;

    }

    private void loadMediaParam(FSNewsMediaParam param){
        double multiple = 9 / 16.0 ;
        // Portrait media get a 16:9 height-to-width ratio and others 9:16, so a 480 px width gives
        // 853 or 270 px.
        if (param.getMyVertical()){
            multiple = 16 / 9.0 ;
        }

        mHeight = (int) (mWidth * multiple) ;

        coverOptions.override(mWidth, mHeight);

        coverImage.getLayoutParams().width = mWidth;
        coverImage.getLayoutParams().height = mHeight;

        cardView.getLayoutParams().width = mWidth;
        cardView.getLayoutParams().height = mHeight;
        // The new params take effect only on the next layout pass, which requestLayout schedules
        // for the card.
        cardView.requestLayout();

        ImageLoader2.load(context, param.getUrl()).apply(coverOptions).into(coverImage);
    }

    @Override
    protected void initView(View itemView) {
        cardView = itemView.findViewById(R.id.cf);
        coverImage = itemView.findViewById(R.id.sf);
        avatarImage = itemView.findViewById(R.id.o8);
        titleText = itemView.findViewById(R.id.Rm);
        userNameText = itemView.findViewById(R.id.rl);
        timeText = itemView.findViewById(R.id.Lk);

        coverOptions = new RequestOptions();
        coverOptions.transform(AppConfig.themeTransformation());

        // The avatar options are built here and applied to the avatar in bind below.
        avatarOptions = RequestOptions.circleCropTransform();
        avatarOptions.transform(AppConfig.themeTransformation());

    }

    @Override
    public void onSuccess(FSNewsMediaParam param) {
        loadMediaParam(param);
    }

    @Override
    public void onFailure(FSNewsMediaParam param) {

    }

    @Override
    public void bindData(NewsItemBean bean) {
        newsItemBean = bean ;
        titleText.setText(bean.getName());
        ImageLoader2.load(context, bean.getCoverImage()).apply(coverOptions).into(coverImage);
        ImageLoader2.load(context, bean.getNewUserAvatar()).apply(avatarOptions).into(avatarImage);
        userNameText.setText(bean.getNewUserName());
        timeText.setText(TimeFormatter2.formatRelativeMonthDay(bean.getCreateTime()));
    }
}
