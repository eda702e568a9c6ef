/*
 * Builds a fixed-height entry row from an inflated layout. Its title and icon come from XML
 * attributes when the view is inflated with attrs. All three constructors funnel into init, so any
 * way of creating the view gives the same child layout.
 */
package com.mivefen.widget.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

public class MineEntryItem extends FrameLayout {

    private Context context;
    private TextView titleView;
    private ImageView iconView;
    private RelativeLayout contentView;

    public MineEntryItem(Context context) {
        super(context);
        init(context, null);
    }

    public MineEntryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MineEntryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with no parent drops the layout root's own layout params. The child's size
        // comes only from the params set below.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_mine_entry_item, null);

        // Row height is fixed at 60dp and width matches the parent, whatever the inflated layout
        // declares.
        int height = ScreenUtils.dpToPx(this.context, 60.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.addView(contentView, params);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);

        // Created from code with no attrs, the title and icon stay as the inflated layout defines
        // them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineEntryItem);
            // Falls back to the default entry icon when entryIcon is not set.
            int iconResId = a.getResourceId(R.styleable.MineEntryItem_entryIcon,
                    R.drawable.ic_mine_entry_default);
            // Is null when entryTitle is absent. Setting null text leaves the title empty.
            String title = a.getString(R.styleable.MineEntryItem_entryTitle);
            titleView.setText(title);
            iconView.setImageResource(iconResId);
            // Returns the TypedArray once both attributes have been read.
            a.recycle();
        }
    }

}
