/*
 * Binds a gift message. It shows the sender's masked nickname cut to 18 characters, then looks up
 * the gift in AppConstants.changShaLiveGiftList by the message's gift setting id. When a gift
 * matches, its description and circular image are shown. With no match, a fixed fallback text is
 * shown and the image is hidden.
 */
package com.mivefen.live.viewholder.changsha;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChangShaGiftMessageViewHolder extends BaseViewHolder<ChangShaLiveChatRoomMessageBean> {

    private TextView nameView;
    private TextView descView;

    private ImageView giftImageView;

    private RequestOptions requestOptions;

    private ChangShaLiveGift giftBean;

    public ChangShaGiftMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_name);
        descView = view.findViewById(R.id.tv_gift_desc);
        giftImageView = view.findViewById(R.id.iv_gift);

        requestOptions = new RequestOptions();
        // Example: a 1080px screen at density 3 gives 1080 - 30 * 2 = 1020px.
        requestOptions.override(ScreenUtils.getScreenWidth(view.getContext()) - ScreenUtils.dp2px(view.getContext(), 10) * 2);
    }

    @Override
    public void bindData(ChangShaLiveChatRoomMessageBean item) {
        String username = item.getNickName();

        // Cleared on every bind so a gift found for a previously bound item is never reused when
        // this item's lookup finds nothing.
        giftBean = null;
        // A null or empty nickname leaves the name view untouched, so a recycled row keeps its
        // earlier name.
        if (!TextUtils.isEmpty(username)) {
            try {
                nameView.setText(StringUtils2.ellipsize(StringUtils2.decodeMaskedText(username, true), 18));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // the last configured gift with a matching id wins
        List<ChangShaLiveGift> changShaLiveGiftList = AppConstants.changShaLiveGiftList;
        for (int i = 0; i < changShaLiveGiftList.size(); i++) {
            if (changShaLiveGiftList.get(i).getChatRoomGiftSettingId() == item.getChatRoomGiftSettingId()) {
                giftBean = changShaLiveGiftList.get(i);
            }
        }
        if (giftBean != null) {
            descView.setText(giftBean.getDescribe());
            String giftImg = giftBean.getGiftImg();
            // A gift without an image still shows its description, with the image view hidden.
            if (!TextUtils.isEmpty(giftImg)) {
                giftImageView.setVisibility(View.VISIBLE);
                // The gift image is circle-cropped, and a failed load shows the default gift
                // drawable.
                ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(giftImg)).apply(RequestOptions.circleCropTransform().error(R.drawable.ic_gift_default)).into(giftImageView);
            } else {
                giftImageView.setVisibility(View.GONE);
            }
        } else {
            // Shown whenever no configured gift matches, including when the configured list is
            // empty.
            descView.setText("送出了一份礼物");
            giftImageView.setVisibility(View.GONE);
        }
    }

}
