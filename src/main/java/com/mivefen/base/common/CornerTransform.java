/*
 * RoundedCornersTransformation subclass that adds no behaviour and passes the context and radius
 * straight through.
 */
package com.mivefen.base.common;

import android.content.Context;

/**
 * Rounded-corner crop under the name some holders use.
 */
public class CornerTransform extends RoundedCornersTransformation {
    public CornerTransform(Context context, float radius) {
        super(context, radius);
    }
}
