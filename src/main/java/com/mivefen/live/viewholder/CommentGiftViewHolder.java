/*
 * Binds a gift comment row. It decodes and shortens the sender's name, then looks the comment's
 * gift id up in the shared AppConstants.liveGiftList. If a match is found, it shows that gift's
 * description and a circular icon. Otherwise it falls back to generic text with no icon. The
 * result depends on the global list being filled before binding; an empty list always gives the
 * fallback.
 */
package com.mivefen.live.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 直播礼物评论
 */
public class CommentGiftViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    private TextView authorView, // 作者名称
            descriptionView;  // 礼物名称
    private ImageView giftImageView; // 礼物图标
    private RequestOptions requestOptions;
    private LiveGift gift;

    public CommentGiftViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        authorView = itemView.findViewById(R.id.tv_name);
        descriptionView = itemView.findViewById(R.id.tv_gift_description);
        giftImageView = itemView.findViewById(R.id.iv_gift);
        requestOptions = new RequestOptions();
        // Screen width minus 10dp on each side. For example, a 1080px screen at density 3 gives
        // 1080 - 2 × 30 = 1020px.
        int width = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 10.0F) * 2.0F);
        requestOptions.override(width);
    }

    @Override
    public void bindData(CommentaryDTOListBean data) {
        String author = data.getAuthorName();
        // Cleared on every bind so a recycled holder cannot carry the previous row's gift into
        // this lookup.
        gift = null;
        if (!TextUtils.isEmpty(author)) {
            try {
                // The masked name is decoded first, then cut to 18 by StringUtils2.ellipsize. A
                // decoding failure is only printed.
                authorView.setText(StringUtils2.ellipsize(StringUtils2.decodeMaskedText(author, true), 18));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        List<LiveGift> list = AppConstants.liveGiftList;
        // Linear scan with no early exit. If two entries share the comment's gift id, the last one
        // wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(data.getGiftId())) {
                gift = list.get(i);
            }
        }
        if (gift != null) {
            descriptionView.setText(gift.getDescription());
            String url = gift.getImage();
            if (!TextUtils.isEmpty(url)) {
                giftImageView.setVisibility(View.VISIBLE);
                // Circle-cropped. ic_gift_default is shown if the image fails to load.
                ImageLoader2.load(itemView.getContext(), url).apply(RequestOptions.circleCropTransform().error(R.drawable.ic_gift_default)).into(giftImageView);
            } else {
                giftImageView.setVisibility(View.GONE);
            }
        } else {
            // Reached when no entry matches, including when the list is empty.
            descriptionView.setText("送出了一份礼物");
            giftImageView.setVisibility(View.GONE);
        }
    }
}
