/*
 * Shows one entry of the strip as a round avatar plus a name, and routes taps on it. bind stores
 * the entry and picks one of two looks. An entry whose newUserId equals TOTAL_ID gets a fixed
 * label and icon. Any other entry gets its own avatar URL and name. The click listener is set once
 * in the constructor and reads the entry bound last, so it opens the full followed list for the
 * shortcut or a detail screen for a user, passing that user's id under the key "newUserId".
 */
package com.mivefen.widget.myattentionlayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.AttentionInfo;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 我的关注数据ViewHolder
 */
public class MyAttentionViewHolder extends BaseNewsHolder<AttentionInfo.AttentionBriefListBean> {

    /**
     * 我的关注的id
     */
    public static final String TOTAL_ID = "total";

    private ImageView avatarView;

    private TextView nameView;

    private RequestOptions options;

    /**
     * Updated by every bind and read by the click listener at tap time, so a recycled holder opens
     * the screen for the entry it currently shows.
     */
    private AttentionInfo.AttentionBriefListBean attentionInfo;

    public MyAttentionViewHolder(View itemView) {
        super(itemView);

        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);

        // Image options are built once per holder and reused for every load: the rounded-corner
        // transform goes through AppConfig's theme transformation, and default_avatar is used both
        // while loading and when a load fails.
        options = new RequestOptions();
        options.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(itemView.getContext(), 100f)));
        options.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Same test as in bind, so a row that shows the fixed label is the one that opens
                // the full list.
                if (attentionInfo != null && TextUtils.equals(attentionInfo.getNewUserId(), MyAttentionViewHolder.TOTAL_ID)) {
                    ActivityNavigator.startActivity(view.getContext(), "com.mivefen.bm_me.activity.MyAttentionActivity");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("newUserId", attentionInfo.getNewUserId());
                    ActivityNavigator.startActivity(view.getContext(), "com.mivefen.bm_attention.activity.AttentionInformationActivity", bundle);
                }
            }
        });
    }

    @Override
    public void bind(AttentionInfo.AttentionBriefListBean info) {
        this.attentionInfo = info;
        // A null entry is stored but leaves both views as they were.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getNewUserId()) && info.getNewUserId().equals(MyAttentionViewHolder.TOTAL_ID)) {
                nameView.setText("我的关注");
                ImageLoader2.loadResource(itemView.getContext(),R.drawable.ic_my_attention).apply(options).into(avatarView);

            } else {
                String url = info.getNewUserAvatar();
                // If the URL is empty, no load starts and the avatar view is left unchanged.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader2.load(itemView.getContext(), url).apply(options).into(avatarView);
                }

                String name = info.getNewUserName();
                nameView.setText(name);
            }
        }
    }
}
