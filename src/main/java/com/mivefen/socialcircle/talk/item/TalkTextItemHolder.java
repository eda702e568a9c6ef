/*
 * Talk row with no content view of its own, showing only TalkItemHolder's shared parts.
 */
package com.mivefen.socialcircle.talk.item;

import android.view.View;

import androidx.annotation.NonNull;

public class TalkTextItemHolder extends TalkItemHolder {

    public TalkTextItemHolder(@NonNull View itemView) {
        super(itemView);
    }
}
