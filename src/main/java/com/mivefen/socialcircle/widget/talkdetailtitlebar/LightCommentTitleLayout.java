/*
 * Title row for comment sections, with an optional sort control. Tapping the sort area builds a
 * SortPopupWindow on first use and shows it anchored to that area. The chosen option's text is
 * written into flagView and then passed on to the listener given by setOnSortClickListener.
 */
package com.mivefen.socialcircle.widget.talkdetailtitlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.socialcircle.R;
import com.mivefen.widget.BaseWidgetLayout;

import listener.SafeClickListener;

/**
 * 话题亮评--标题
 */
public class LightCommentTitleLayout extends BaseWidgetLayout {

    private LinearLayout sortContainer;
    private TextView titleView;
    private TextView flagView;

    public LightCommentTitleLayout(Context context) {
        super(context);
    }

    public LightCommentTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.light_comment_title_layout;
    }

    @Override
    protected void initViews() {
        sortContainer = (LinearLayout) findViewById(R.id.sortContainer);
        titleView = (TextView) findViewById(R.id.title);
        flagView = (TextView) findViewById(R.id.flag);

        sortContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The popup and its listener are built only once; later taps reuse the same popup,
                // so its selected option is kept between openings.
                if (sortPopup == null) {
                    sortPopup = new SortPopupWindow(context);
                    sortPopup.setOnSortListener(new SortPopupWindow.SortListener() {
                        @Override
                        public void onFirstOptionSelected(String text) {
                            flagView.setText(text);
                            // sortListener is read when an option is chosen, so it can be set
                            // before or after the popup exists; if it is null, only the flag text
                            // changes.
                            if (sortListener != null) {
                                sortListener.onFirstOptionSelected(text);
                            }
                        }

                        @Override
                        public void onSecondOptionSelected(String text) {
                            flagView.setText(text);
                            if (sortListener != null) {
                                sortListener.onSecondOptionSelected(text);
                            }
                        }

                        @Override
                        public void onThirdOptionSelected(String text) {
                            flagView.setText(text);
                            if (sortListener != null) {
                                sortListener.onThirdOptionSelected(text);
                            }
                        }
                    });
                }

                sortPopup.show(sortContainer);
            }
        });
    }

    /**
     * Null until the sort area is first tapped.
     */
    private SortPopupWindow sortPopup;

    private SortPopupWindow.SortListener sortListener;

    public void setOnSortClickListener(SortPopupWindow.SortListener listener) {
        this.sortListener = listener;
    }

    /**
     * Writes the flag text directly, without changing which option the popup shows as selected.
     */
    public void setFlag(String flag) {
        flagView.setText(flag);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * False uses GONE, so the sort area takes up no space.
     */
    public void setSortEnable(boolean que) {

        if (que) {
            sortContainer.setVisibility(VISIBLE);
        } else {
            sortContainer.setVisibility(GONE);
        }
    }

}
