/*
 * A clickable icon with a small badge TextView. parseAttributes reads the icon, badge text and
 * badge background from XML attributes. initViews applies them and sends clicks on the whole
 * layout through SafeClickListener to the OnFloatButtonClickListener. The badge starts invisible.
 * setCount shows it only for positive counts and always writes the formatted count, while
 * setCountVisible overrides its visibility directly.
 */
package com.mivefen.widget.simplefloatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.tool.CountFormatter;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 通用悬浮按钮
 */

public class SimpleFloatingButton extends BaseWidgetLayout {

    private ImageView icon;

    private OnFloatButtonClickListener clickListener;

    private long count = 0;
    /**
     * -1 marks "no icon attribute"; initViews then leaves the image as the layout defines it.
     */
    private int iconResId = -1;
    private String badgeText = "";
    /**
     * Background used for the badge when the textBackground attribute is absent.
     */
    private int badgeBackgroundResId = R.drawable.bg_badge;

    private TextView badgeView;


    public SimpleFloatingButton(Context context) {
        super(context);
    }

    public SimpleFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getButtonSelectStates(){
        return icon.isSelected();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_floating_button;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        //从attrs中读取属性值
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleFloatingButton);
        // Missing attributes fall back to -1 for the icon and bg_badge for the background.
        // getString returns null for a missing text, and the isEmpty check in initViews accepts
        // null.
        iconResId = a.getResourceId(R.styleable.SimpleFloatingButton_icon, -1);
        badgeText = a.getString(R.styleable.SimpleFloatingButton_text);
        badgeBackgroundResId = a.getResourceId(R.styleable.SimpleFloatingButton_textBackground, R.drawable.bg_badge);
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Override
    protected void initViews() {
        icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        // The listener goes on this whole layout, not only the icon, and it is read when the click
        // happens, so it can be set or replaced at any time.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        badgeView = (TextView) rootView.findViewById(R.id.tv_badge);
        // Hidden even when a badge text attribute exists; it appears only through setCount or
        // setCountVisible.
        badgeView.setVisibility(INVISIBLE);
        //图标
        if (iconResId != -1) {
            icon.setImageResource(iconResId);
        }
        //文字背景
        if (badgeBackgroundResId != -1) {
            badgeView.setBackgroundResource(badgeBackgroundResId);
        }
        //文字
        if (!TextUtils.isEmpty(badgeText)) {
            badgeView.setText(badgeText);
        }
    }

    //设置selected时的tint
    public void setSelectedTint(boolean isSelectedTint){
        // Passing false changes nothing: the current tint and badge background stay as they are.
        if(isSelectedTint){
            icon.setColorFilter(context.getColor(R.color.floating_button_tint));
            badgeView.setBackgroundResource(R.drawable.bg_badge_selected);
        }
    }

    public void setButtonSelect(boolean isSelect){
        icon.setSelected(isSelect);
    }

    public void setCount(long count) {
        this.count = count;
        // A zero or negative count hides the badge, but its text is still replaced with the
        // formatted value.
        if (count > 0) {
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(INVISIBLE);
        }
        badgeView.setText(CountFormatter.formatLongCount(count));
    }

    /**
     * Sets visibility regardless of the current count.
     */
    public void setCountVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnFloatButtonClickListener(OnFloatButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnFloatButtonClickListener {
        void onClick(View view);
    }

}
