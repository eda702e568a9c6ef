/*
 * Shows an icon above a count text and plays a one-shot 17-frame animation on the icon.
 * parseAttributes reads the icon and placeholder resource ids from XML, initViews binds the views
 * and installs the click handler, and the public setters update the count, the selection and the
 * listener. updateIconState switches between the fixed checked drawable and a freshly built
 * AnimationDrawable, which playIconAnimation later starts. Clicks play that animation only while
 * the icon is selected, and they always reach the external listener.
 */
package com.mivefen.widget.animationcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivefen.base.tool.CountFormatter;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 带有帧动画的图标与计数组件
 */
public class AnimationComponent extends BaseWidgetLayout {
    /**
     * Resource shown when the views are built. It defaults to ic_animation_default when the XML
     * leaves the icon attribute unset, and it stays 0 if no attributes were passed at all.
     */
    private int iconResId;
    /**
     * Drawable that updateIconState(true) shows. It is null when the icon attribute is absent.
     */
    private Drawable checkedDrawable;

    private ImageView icon;
    private TextView countText;
    private OnIconClickListener iconClickListener;
    private int placeholderResId;
    /**
     * Each createAnimationFrames call builds a new one. It is null until the first such call, and
     * until then playIconAnimation does nothing.
     */
    private AnimationDrawable frameAnimation;
    private Animation animation = null;

    public AnimationComponent(Context context) {
        super(context);
    }

    /**
     * Resolves a resource attribute to a Drawable, with -1 as the marker for "not set". An
     * attribute absent from the XML yields null rather than a default drawable.
     */
    private Drawable loadDrawable(TypedArray a, int resId) {
        int drawableRes = a.getResourceId(resId, -1);
        return -1 != drawableRes ? ContextCompat.getDrawable(getContext(), drawableRes) : null;
    }

    public AnimationComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_animation_component;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Views created in code pass null attrs, so every field keeps its Java default.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationComponent);
            iconResId = a.getResourceId(
                    R.styleable.AnimationComponent_icon,
                    R.drawable.ic_animation_default
            );
            checkedDrawable = loadDrawable(a, R.styleable.AnimationComponent_icon);
            placeholderResId = a.getResourceId(
                    R.styleable.AnimationComponent_placeholder,
                    R.drawable.ic_placeholder_default
            );
            // The TypedArray must be recycled after all reads are done, so this has to stay the
            // last step.
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        icon = findViewById(R.id.iv_icon);
        // This depends on parseAttributes having filled iconResId before this point.
        icon.setImageResource(iconResId);

        countText = findViewById(R.id.tv_count);

        // 图标点击监听器 - 点击时触发动画
        icon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 只有在选中状态才播放动画
                if (icon.isSelected()) {
                    playIconAnimation();
                }

                // 通知外部回调
                if (iconClickListener != null) {
                    iconClickListener.onClick(v);
                }
            }
        });
    }


    // 提供对外的扩展方法
    public void setCount(String count) {
        countText.setText(CountFormatter.formatNumericString(count));
    }

    public void setIconSelected(boolean isSelected) {
        icon.setSelected(isSelected);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }


    /**
     * The checked branch sets the drawable before selecting. The unchecked branch rebuilds the
     * frames, so each switch to unchecked installs an animation that starts at its first frame.
     * For example, after updateIconState(false) the icon is unselected and frameAnimation is
     * non-null.
     */
    public void updateIconState(boolean isChecked) {
        if (isChecked) {
            // 设置选中状态的固定图标
            icon.setImageDrawable(checkedDrawable);
            icon.setSelected(true);
        } else {
            // 创建准备动画的帧动画并设置
            createAnimationFrames();
            icon.setSelected(false);
            icon.setImageDrawable(frameAnimation);
        }
    }

    /**
     * 初始化帧动画资源
     */
    public void createAnimationFrames() {
        // With 17 frames of 31 ms each, one pass lasts 17 × 31 = 527 ms.
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_01), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_02), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_03), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_04), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_05), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_06), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_07), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_08), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_09), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_10), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_11), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_12), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_13), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_14), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_15), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_16), 31);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.anim_frame_17), 31);

        // 设置为单次播放，不循环
        frameAnimation.setOneShot(true);
    }

    /**
     * 判断图标是否被选中
     * @return true表示已选中，false表示未选中
     */
    public boolean isIconSelected() {
        return icon.isSelected();
    }

    public void setCommentPlaceholder() {
        // Replaces the count with a fixed label and skips the number formatting that setCount
        // applies.
        countText.setText("写评论");
    }

    /**
     * 播放图标点击动画
     * 启动帧动画，只播放一次后停止
     */
    public void playIconAnimation() {
        // Covers the case where neither updateIconState(false) nor createAnimationFrames has run
        // yet.
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    /**
     * Receives every icon click, whether or not the animation played.
     */
    public interface OnIconClickListener {
        void onClick(View v);
    }

}
