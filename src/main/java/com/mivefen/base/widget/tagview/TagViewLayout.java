/*
 * Shows a row of tags that can be folded to a single line or unfolded to its full height by
 * tapping. The layout stacks a tag view above a row that holds one expand/collapse icon at the
 * right edge. Tags go in through addTag, and afterAddTag must then run to decide from their total
 * text length whether the icon is shown. A tap anywhere on the layout or on the icon row reaches
 * onClick, which swaps the tag view between two prepared layout params and flips isExpandComment.
 */
package com.mivefen.base.widget.tagview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivefen.base.tool.DrawableUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.R;

import java.util.List;

public class TagViewLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Holds the tags; its layout params are swapped between lp_one_row and lp_wrap_content to fold
	 * and unfold it.
	 */
	private TagView tv;

	private ImageView iv_expand_flag;

	/**
	 * False while folded to one row, which is the starting state set by initExpandFlag.
	 */
	private boolean isExpandComment;

	private Drawable drawable_expand;

	private Drawable drawable_collapse;

	private Context mContext;
	// 一行新闻标题展示的高度
	private int one_row_height = 28;

	private int simple_row_height = 28;

	private float paddingFix = 11.5f;

	public TagViewLayout(Context context) {
		super(context);
		init(context);
	}

	public TagViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The tag view is added before initExpandFlag runs, so the icon row sits below it in this
	 * vertical layout.
	 */
	private void init(Context context) {
		mContext = context;

		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(this);

		tv = new TagView(context);
		tv.setLineMargin(10);
		tv.setTagMargin(10);
		tv.setTexPaddingBottom(5f);
		tv.setTextPaddingTop(5f);
		tv.setTextPaddingLeft(10f);
		tv.setTextPaddingRight(10f);

		addView(tv);

		initExpandFlag();
	}

	public void addTag(Tag tag) {
		tv.addTag(tag);
	}

	/**
	 * Counts characters, not measured pixels: tags of 3 and 19 characters give 22, which is over
	 * 21, so the icon shows; a total of exactly 21, or an empty tag list giving 0, hides it.
	 */
	public void afterAddTag() {
		// 统计所有标签文字的总长度
		List<Tag> tagList = tv.getTags();
		int width = 0;
		for (int i = 0; i < tagList.size(); i++) {
			width = width + tagList.get(i).getText().length();
		}
		// 判断是否显示展开/收起按钮
		if (width > 21) {
			iv_expand_flag.setVisibility(View.VISIBLE);
		} else {
			iv_expand_flag.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts one_row_height and simple_row_height from dp to pixels in place, so both hold
	 * pixels afterwards.
	 */
	public void initExpandFlag() {
		float float_3dp = ScreenUtils.dp2px(mContext, 1f);
		// The folded height is 28dp plus 11.5dp plus half of 1dp; if dp2px gives 56, 23 and 2, the
		// sum is 56 + 23 + 1.0 = 80 pixels.
		one_row_height = (int) (ScreenUtils.dp2px(mContext, one_row_height) + ScreenUtils.dp2px(mContext, paddingFix) + float_3dp
				/ 2);
		simple_row_height = ScreenUtils.dp2px(mContext, simple_row_height);
		lp_one_row = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				one_row_height);
		lp_wrap_content = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		drawable_expand = DrawableUtils.getDrawableCompat(getContext(),
				R.drawable.ic_expand);
		drawable_collapse = DrawableUtils.getDrawableCompat(getContext(),
				R.drawable.ic_collapse);
		LinearLayout.LayoutParams flag_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_flag_parent = new RelativeLayout(getContext());
		iv_expand_flag = new ImageView(getContext());
		int ipadding = ScreenUtils.dp2px(getContext(), 5f);
		iv_expand_flag.setPadding(ipadding, ipadding / 2, ipadding,
				ipadding / 2);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_params.setMargins(0, 0, ipadding / 2, 0);
		rl_flag_parent.addView(iv_expand_flag, rl_params);
		iv_expand_flag.setImageDrawable(drawable_expand);
		this.addView(rl_flag_parent, flag_params);
		// Both the layout itself and this row send clicks to onClick, so tapping the tags or the
		// icon toggles.
		rl_flag_parent.setOnClickListener(this);
		// Replaces the params tv got from addView, so the tag view starts folded to one row.
		tv.setLayoutParams(lp_one_row);
	}

	private RelativeLayout rl_flag_parent;

	LinearLayout.LayoutParams lp_one_row;

	LinearLayout.LayoutParams lp_wrap_content;

	@Override
	public void onClick(View v) {

		// The icon shows the action a tap will take: the expand drawable while folded, the
		// collapse drawable while unfolded.
		if (isExpandComment) {
			iv_expand_flag.setImageDrawable(drawable_expand);
			tv.setLayoutParams(lp_one_row);
		} else {
			iv_expand_flag.setImageDrawable(drawable_collapse);
			tv.setLayoutParams(lp_wrap_content);

		}

		isExpandComment = !isExpandComment;
	}

	public void removeAllTags() {
		tv.removeAllTags();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		tv.setOnTagClickListener(listener);
	}
}
