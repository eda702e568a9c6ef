/*
 * Card with no cover image: it keeps the base sizing but hides the cover view.
 */
package com.mivefen.socialcircle.talk.item.waterfall;

import android.view.View;

import androidx.annotation.NonNull;

public class HiddenCoverHolder extends BaseTalkWaterfallHolder {

    public HiddenCoverHolder(@NonNull View itemView) {
        super(itemView);

        coverImage.setVisibility(View.GONE);
    }
}
