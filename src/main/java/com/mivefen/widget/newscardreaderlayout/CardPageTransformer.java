/*
 * Stacks vertical ViewPager2 pages like a deck of cards. Each page is first moved by its height
 * times its position, and pages ahead of the current one are then pulled back up so their edges
 * peek out below it. Those pages are narrowed by powers of SCALE_FACTOR and squashed vertically by
 * a formula for each band of position. Translation Z falls by one for each band, so nearer cards
 * draw on top. A page scrolling off upward gets the highest Z and fades out.
 */
package com.mivefen.widget.newscardreaderlayout;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

//  卡片滑动效果
public class CardPageTransformer implements ViewPager2.PageTransformer {

    //  偏移
    private int peekOffset = 30;

    private int pageWidth = 0;
    private int pageHeight = 0;
    //  缩放比例
    private static final float SCALE_FACTOR = 0.93f;

    /**
     * peekOffset is the distance in pixels, per unit of position, by which a following page is
     * left below the page in front so its edge stays visible.
     */
    public CardPageTransformer(int peekOffset) {
        this.peekOffset = peekOffset;
    }

    @Override
    public void transformPage(View page, float position) {
        pageWidth = page.getWidth();
        pageHeight = page.getHeight();

        float alpha = 0;
        float transY = 0;
        // The default shift moves a page one full height per unit of position, and the bands above
        // 0 replace it.
        transY = page.getHeight() * position;
        //  计算offset占position的系数
        int state = (int) position;
        // The cast truncates toward zero, so position 2.5 gives state 2 and offset 0.8, while
        // whole positions give 1. At position 0 this is 0/0, which is NaN, but offset is only read
        // in the bands above 0.
        float offset = state / position;
        /**
         *   ......
         *   -1.7 -1.5 -1.2
         *       -1
         *   -0.8 -0.6 -0.4 -0.2
         *        0           [0]
         *   0.2  0.4  0.6  0.8
         *        1           [1]
         *   1.2  1.5  1.7
         *        2
         *   2.2  2.5  2.7
         *        3
         *   3.2  3.5  3.7
         *        4
         *   ......
         * */
        if (position < 0) {
            //  前一个页面
            alpha = (float) (0.8 + position);
            // Z 11 keeps a page sliding out upward above the current page at Z 10, while its alpha
            // falls to 0 at position -0.8 (0.5 at -0.3).
            page.setTranslationZ(11);
        } else if (position == 0) {
            page.setTranslationZ(10);
            // The exponent is 0 here, so the width scale is exactly 1.
            float scale = (float) Math.pow(SCALE_FACTOR, position);
            page.setScaleX(scale);
            alpha = 1;
        } else if (position > 0 && position < 1) {
            //  前一个~当前
            page.setTranslationZ(9);
            // The layout shift of height*position is cancelled down to position*peekOffset: height
            // 1000, peekOffset 30 and position 0.5 give -(500 - 15) = -485, so the card sits 15px
            // below the current one.
            transY = -Math.abs(page.getHeight() * position - Math.abs(position) * peekOffset);
            float s = (float) Math.pow(SCALE_FACTOR, position);
            page.setScaleX(s);
            // offset is 0 in this whole band, so this is 1.02 and the clamp always makes it 1.
            float scale = 0.82f + (offset + 1) / 5;
            page.setScaleY(scale > 1 ? 1 : scale);
            alpha = 1;
        } else if (position >= 1 && position < 2) {
            //  当前~下一个
            page.setTranslationZ(8);
            transY = -Math.abs(page.getHeight() * position - Math.abs(position) * peekOffset);
            float s = (float) Math.pow(SCALE_FACTOR, position);
            page.setScaleX(s);
            // offset runs from 1 down towards 0.5 here, so the value stays above 1.02 and is
            // always clamped to 1.
            float scale = 0.95f + offset / 7;
            page.setScaleY(scale > 1 ? 1 : scale);
            alpha = 1;
        } else if (position >= 2 && position < 3) {
            //  下一个~下下一个
            page.setTranslationZ(7);
            transY = -Math.abs(page.getHeight() * position - Math.abs(position) * peekOffset);
            float s = (float) Math.pow(SCALE_FACTOR, position);
            page.setScaleX(s);
            // With offset in (0.667, 1], position 2.5 gives offset 0.8 and a height scale of 0.7 +
            // 0.267 = 0.967.
            float scale = 0.7f + offset / 3;
            page.setScaleY(scale > 1 ? 1 : scale);
            alpha = 1;
        } else if (position >= 3 && position < 4) {
            //  下下一个~下下下一个
            page.setTranslationZ(6);
            // Using position-1 keeps this card at the same peek as the band below: position 3.5
            // with height 1000 and peekOffset 30 gives -(3500 - 75) = -3425.
            transY = -Math.abs(page.getHeight() * position - Math.abs(position - 1) * peekOffset);
            float s = (float) Math.pow(SCALE_FACTOR, position - 1);
            page.setScaleX(s);
            // Position 3.5 gives offset 0.857 and a height scale of 0.5 + 0.429 = 0.929.
            float scale = 0.5f + offset / 2;
            page.setScaleY(scale > 1 ? 1 : scale);
            alpha = 1;
        } else if (position >= 4) {
            //  再向下，则直接全面移出
            page.setTranslationZ(5);
            // transY keeps the default height*position shift here, pushing the page further down
            // and out of view.
            page.setScaleX(1);
            alpha = 1;
        }

        page.setAlpha(alpha);
        page.setTranslationY(transY);
    }
}
