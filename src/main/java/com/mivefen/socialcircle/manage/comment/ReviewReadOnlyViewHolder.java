/*
 * Row holder for view type 100: the base display with no action buttons.
 */
package com.mivefen.socialcircle.manage.comment;

import android.view.View;

import androidx.annotation.NonNull;

public class ReviewReadOnlyViewHolder extends ReviewViewHolder {
    public ReviewReadOnlyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
