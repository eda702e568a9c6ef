/*
 * Makes a ListView measure tall enough for all its rows, whatever height its layout parameters ask
 * for. This suits a list nested in a scrolling container.
 */
package com.mivefen.widget.fixheightlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 固定高度的ListView
 */
public class FixHeightListView extends ListView{

	public FixHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixHeightListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// measure with a very large AT_MOST so every row is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Unlike the grid version, the large AT_MOST spec is used for every layout height, not
		// only wrap_content.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
