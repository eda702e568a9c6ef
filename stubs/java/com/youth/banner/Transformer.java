// Stand-in for Banner 1.x (not served): the page animations a Banner can use.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    /**
     * Default only; the library's Transformer names many more page animations.
     */
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
