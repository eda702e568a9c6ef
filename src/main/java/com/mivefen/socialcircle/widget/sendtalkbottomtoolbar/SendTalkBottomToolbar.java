/*
 * A bottom toolbar of four IconTextLayout items whose clicks go to one OnToolbarClickListener,
 * each item to its own method and only while a listener is set. The first two items also act as a
 * mode switch. The type field records MODE_BOTH, MODE_FIRST or MODE_SECOND, and the three select
 * methods set those two items' selected, icon and text state and their clickability to match.
 * initViews binds the items and then applies the default mode, so the views exist before any
 * select method runs from there.
 */
package com.mivefen.socialcircle.widget.sendtalkbottomtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivefen.socialcircle.R;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.icontextlayout.IconTextLayout;

import listener.SafeClickListener;

public class SendTalkBottomToolbar extends BaseWidgetLayout {

    private IconTextLayout firstLayout;
    private IconTextLayout secondLayout;
    private IconTextLayout thirdLayout;
    private IconTextLayout fourthLayout;

    /**
     * Null until setOnToolbarClickListener is called; each click handler checks it, so clicks
     * before then do nothing.
     */
    private OnToolbarClickListener toolbarClickListener;
    public static final int MODE_BOTH = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Starts as MODE_BOTH and is set to it again by initViews through selectDefaultMode; only the
     * three select methods change it.
     */
    private int type = MODE_BOTH;

    public SendTalkBottomToolbar(Context context) {
        super(context);
    }

    public SendTalkBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_talk_bottom_toolbar;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initViews() {
        firstLayout = findViewById(R.id.first_item);
        secondLayout = findViewById(R.id.second_item);
        thirdLayout = findViewById(R.id.third_item);
        fourthLayout = findViewById(R.id.fourth_item);

        // Each item routes through SafeClickListener.onSafeClick to its matching callback; the
        // third and fourth items are never touched by the mode methods.
        firstLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (toolbarClickListener != null) {
                    toolbarClickListener.onFirstClick();
                }
            }
        });

        secondLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (toolbarClickListener != null) {
                    toolbarClickListener.onSecondClick();
                }
            }
        });

        thirdLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (toolbarClickListener != null) {
                    toolbarClickListener.onThirdClick();
                }
            }
        });

        fourthLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (toolbarClickListener != null) {
                    toolbarClickListener.onFourthClick();
                }
            }
        });

        // Runs last because it reads firstLayout and secondLayout, which are only assigned by the
        // findViewById calls above.
        selectDefaultMode();
    }

    /**
     * 选择默认的状态
     */
    public void selectDefaultMode() {
        // The only mode that marks both items selected and makes both clickable again, undoing
        // what selectFirstMode or selectSecondMode switched off.
        type = MODE_BOTH;

        secondLayout.setSelected(true);
        secondLayout.setIconSelect(true);

        firstLayout.setSelected(true);
        firstLayout.setIconSelect(true);
        firstLayout.setTextSelect(true);

        secondLayout.setTextSelect(true);

        secondLayout.setClickable(true);
        firstLayout.setClickable(true);

    }

    public void setOnToolbarClickListener(OnToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    /**
     * 只选择first的功能
     */
    public void selectFirstMode() {
        // Example: after this call getType returns 1, and the second item is deselected and no
        // longer clickable; the first item's clickability is left as the previous mode set it.
        type = MODE_FIRST;
        firstLayout.setSelected(true);
        firstLayout.setIconSelect(true);
        firstLayout.setTextSelect(true);

        secondLayout.setSelected(false);
        secondLayout.setIconSelect(false);
        secondLayout.setTextSelect(false);

        secondLayout.setClickable(false);

    }

    /**
     * 选择second的功能
     */
    public void selectSecondMode() {
        // Mirror of selectFirstMode: getType returns 2, and the first item is deselected and stops
        // taking clicks.
        type = MODE_SECOND;

        secondLayout.setSelected(true);
        secondLayout.setIconSelect(true);
        secondLayout.setTextSelect(true);

        firstLayout.setSelected(false);
        firstLayout.setIconSelect(false);
        firstLayout.setTextSelect(false);

        firstLayout.setClickable(false);
    }

    /**
     * 工具栏四个按钮的点击回调
     */
    public interface OnToolbarClickListener {
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();
        void onFourthClick();
    }
}
