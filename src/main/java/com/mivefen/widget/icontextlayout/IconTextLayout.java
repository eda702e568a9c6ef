/*
 * Builds a compound view of an icon beside a text label, configured from XML attributes and
 * adjustable at runtime. parseAttributes reads the icon, text, padding, sizes and color resource
 * into fields. initViews applies each value only when it differs from its default, so an unset
 * attribute leaves the layout file's own value in place. The public setters change the text or the
 * selected state of either view afterwards.
 */
package com.mivefen.widget.icontextlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

public class IconTextLayout extends BaseWidgetLayout {

    private ImageView iconView;
    private TextView textView;
    /**
     * -1 means no resource was given; textColorResId uses the same sentinel.
     */
    private int iconResId = -1;
    private String text = "";
    private int textPaddingLeft = 0;
    private float textSize;
    private float iconSize = 0;
    private int textColorResId = -1;

    public IconTextLayout(Context context) {
        super(context);
    }

    public IconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_icon_text;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Attributes missing from the XML fall back to the defaults passed below, which are the
        // same sentinels initViews checks.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextLayout);
        iconResId = typedArray.getResourceId(R.styleable.IconTextLayout_icon, -1);
        // getString returns null when the attribute is absent, and TextUtils.isEmpty in initViews
        // treats that like empty text.
        text = typedArray.getString(R.styleable.IconTextLayout_text);
        // Dimensions come back already in pixels: 8dp at density 2 gives 16, then the cast
        // truncates.
        textPaddingLeft = (int) typedArray.getDimension(R.styleable.IconTextLayout_textPaddingLeft, 0);
        textSize = typedArray.getDimension(R.styleable.IconTextLayout_textSize, 0);
        iconSize = typedArray.getDimension(R.styleable.IconTextLayout_iconSize, 0);
        textColorResId = typedArray.getResourceId(R.styleable.IconTextLayout_textColor, -1);
        // recycle returns the TypedArray to the system, so no reads may follow it.
        typedArray.recycle();
    }


    @Override
    protected void initViews() {
        iconView = findViewById(R.id.iv_icon_text);
        textView = findViewById(R.id.tv_icon_text);
        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if(textPaddingLeft != 0){
            textView.setPadding(textPaddingLeft,0,0,0);
        }

        if(0.0f != textSize){
            // COMPLEX_UNIT_PX is needed because textSize is already in pixels; the default sp unit
            // would scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        if(0.0f != iconSize){
            iconView.getLayoutParams().width = (int)iconSize;
            iconView.getLayoutParams().height = (int)iconSize;
        }
        if(-1 != textColorResId){
            // Loading a ColorStateList lets a selector resource change the color with the selected
            // state set through setTextSelect.
            textView.setTextColor(context.getColorStateList(textColorResId));
        }
    }

    public void setIconSelect(boolean isSelect){
        iconView.setSelected(isSelect);
    }

    public void setText(String text){
        textView.setText(text);
    }
    /**
     * Takes a resolved color value, not a resource id as the textColor attribute does.
     */
    public void setTextColor(int color){
        textView.setTextColor(color);
    }
    public void setTextSelect(boolean isSelect){
        textView.setSelected(isSelect);
    }
    /**
     * Expects pixels, just like the textSize attribute.
     */
    public void setTextSize(float textSize){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }
}
