/*
 * Popup that lets the user pick one of four text sizes on a seek bar and previews the choice.
 * initData builds the four pixel sizes from a base of 19, restores the saved index from
 * PreferenceStore and applies it. Each seek change saves the new index under the same key and
 * applies it again. applyTextSize reports the index and its label to the listener and resizes the
 * preview text.
 */
package com.mivefen.base.widget.pop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.TextView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.PreferenceStore;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class TextSizePopup extends BasePopupWindow {
    private TextView previewText;
    private IndicatorSeekBar sizeSeekBar;
    /**
     * Four pixel sizes from smallest to largest, so valid indices are 0 to 3.
     */
    private float[] textSizes;
    private OnSizeSelectedListener listener;

    public TextSizePopup(Context context) {
        super(context);
    }

    /**
     * Uses scaledDensity, so the user's font scale is included. Example: with scaledDensity 2, 19
     * becomes 38 + 0.5 = 38.5, which the cast cuts to 38; the added 0.5 makes the cast round
     * instead of truncate.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * density + 0.5f);
    }

    /**
     * An index outside 0 to 3 throws, because it indexes both textSizes and the labels. The
     * listener is told of the choice before the preview changes.
     */
    private void applyTextSize(int index) {
        if (listener != null) {
            listener.onSizeSelected(index, AppConstants.TEXT_SIZE_LABELS[index]);
        }
        // The stored sizes are already pixels.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[index]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i4;
    }

    @Override
    protected void initData() {
        previewText = rootView.findViewById(R.id.lh);
        sizeSeekBar = rootView.findViewById(R.id.X5);
        // The default index 1 selects the unscaled base size.
        int savedSize = PreferenceStore.getInstance(context).getInt("web_view_text_size", 1);
        float baseTextSize = (float) dpToPx(context, 19);
        float[] textSizes = new float[4];
        this.textSizes = textSizes;
        // With a base of 38 px the four sizes are 28.5, 38, 47.5 and 57 px.
        textSizes[0] = (float) (((double) baseTextSize) * 0.75d);
        textSizes[1] = baseTextSize;
        textSizes[2] = (float) (((double) baseTextSize) * 1.25d);
        textSizes[3] = (float) (((double) baseTextSize) * 1.5d);
        sizeSeekBar.customTickTexts(AppConstants.TEXT_SIZE_LABELS);
        // The seek bar runs from 1 to 4 (see the layout), so it takes savedSize + 1, while the
        // listener gets the tick index, which matches the stored index.
        sizeSeekBar.setProgress((float) (savedSize + 1));
        applyTextSize(savedSize);
        ColorStateList tintColor = context.getResources().getColorStateList(R.color.h8);
        sizeSeekBar.thumbColorStateList(tintColor);
        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Every seek event writes the preference, not only the final position.
                int index = seekParams.thumbPosition;
                PreferenceStore.getInstance(context).putInt("web_view_text_size", index);
                applyTextSize(index);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }
        });
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    public interface OnSizeSelectedListener {
        void onSizeSelected(int index, String label);
    }
}
