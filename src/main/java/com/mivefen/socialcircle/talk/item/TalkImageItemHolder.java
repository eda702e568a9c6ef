/*
 * Talk row whose content area holds a CircleTalkImageRectLayout: initView adds the widget after
 * TalkItemHolder builds the shared layout, and each bind hands the talk's media list to the
 * widget.
 */
package com.mivefen.socialcircle.talk.item;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.widget.circletalkimagerectlayout.CircleTalkImageRectLayout;

public class TalkImageItemHolder extends TalkItemHolder {

    private CircleTalkImageRectLayout imageRectLayout;

    public TalkImageItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The widget inflates layout_talk_image_rect into itself.
        imageRectLayout = new CircleTalkImageRectLayout(context);
        addContentView(imageRectLayout);
    }

    @Override
    public void bindData(CirTalkDto data) {
        super.bindData(data);
        // Half the screen width is passed as the sizing base; for a 1080px-wide screen that is
        // 540px.
        imageRectLayout.setImages(halfScreenWidth, data.getTalkAudiovisual());
    }
}
