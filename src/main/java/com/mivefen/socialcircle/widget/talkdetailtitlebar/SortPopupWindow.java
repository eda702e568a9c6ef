/*
 * Popup with three sort options that remembers which one was picked. An option click stores its
 * index, refreshes the selected state of all three views, reports the option's text to the
 * listener and dismisses the popup. show refreshes the selection again and places the popup
 * relative to the anchor. selectedIndex starts at 0, so the first option is shown as selected
 * until another is picked.
 */
package com.mivefen.socialcircle.widget.talkdetailtitlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;

import listener.SafeClickListener;

public class SortPopupWindow extends BasePopupWindow {
    private static final int SORT_OPTION_FIRST = 0;
    private static final int SORT_OPTION_SECOND = 1;
    private static final int SORT_OPTION_THIRD = 2;

    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;

    /**
     * Holds one of the SORT_OPTION values; updateSelection treats any other value as the first
     * option.
     */
    private int selectedIndex;

    private SortListener listener;
    /**
     * How far the popup is shifted left of the anchor: 20 dp, converted to pixels in the
     * constructor.
     */
    private int offsetPx = 0;

    public interface SortListener {
        void onFirstOptionSelected(String text);

        void onSecondOptionSelected(String text);

        void onThirdOptionSelected(String text);
    }

    public SortPopupWindow(Context context) {
        super(context);
        offsetPx = ScreenUtils.dp2px(this.context, 20.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_layout_comment_sort;
    }

    @Override
    protected void initData() {

        // The popup wraps its layout's size, and its own background is transparent.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        firstOption = (TextView) rootView.findViewById(R.id.first_option);

        secondOption = (TextView) rootView.findViewById(R.id.second_option);
        thirdOption = (TextView) rootView.findViewById(R.id.third_option);

        firstOption.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The index is stored and applied before the listener runs and before the dismiss,
                // so the next opening shows this option as selected.
                selectedIndex = SORT_OPTION_FIRST;
                updateSelection();
                if (listener != null) {
                    listener.onFirstOptionSelected(firstOption.getText().toString());
                }
                dismiss();


            }
        });

        secondOption.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectedIndex = SORT_OPTION_SECOND;
                updateSelection();
                if (listener != null) {
                    listener.onSecondOptionSelected(secondOption.getText().toString());
                }
                dismiss();
            }
        });

        thirdOption.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectedIndex = SORT_OPTION_THIRD;
                updateSelection();
                if (listener != null) {
                    listener.onThirdOptionSelected(thirdOption.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setOnSortListener(SortListener listener) {
        this.listener = listener;
    }

    public void show(View sortContainer) {

        selectedIndex = selectedIndex;

        int location[] = new int[2];

        // Selection is refreshed before showing, so the popup opens with the stored option marked.
        updateSelection();

        // 向左偏移 offsetPx，顶部位于锚点高度的四分之三处
        sortContainer.getLocationOnScreen(location);
        // Both offsets use whole-number math. With the anchor at (200, 500) and 42 px tall, 42 / 4
        // * 3 gives 30, so the popup's top-left is placed at (200 - offsetPx, 530).
        showAtLocation(sortContainer, Gravity.NO_GRAVITY, location[0] - offsetPx,
                location[1] + sortContainer.getHeight() / 4 * 3);

    }

    /**
     * For every value of selectedIndex, exactly one of the three option views ends up selected.
     */
    public void updateSelection() {
        switch (selectedIndex) {
            case SORT_OPTION_FIRST:


                firstOption.setSelected(true);
                secondOption.setSelected(false);
                thirdOption.setSelected(false);
                break;
            case SORT_OPTION_SECOND:

                secondOption.setSelected(true);
                firstOption.setSelected(false);
                thirdOption.setSelected(false);
                break;
            case SORT_OPTION_THIRD:

                secondOption.setSelected(false);
                firstOption.setSelected(false);
                thirdOption.setSelected(true);
                break;
            // Any index outside the three constants falls back to the first option.
            default:
                firstOption.setSelected(true);
                secondOption.setSelected(false);
                thirdOption.setSelected(false);
                break;
        }
    }
}
