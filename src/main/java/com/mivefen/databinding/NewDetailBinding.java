/*
 * Declares the views of the activity_new_detail layout and the static bind and inflate methods for
 * it. The views include an included action bar binding, title, author and time text, a head image,
 * a web view and a comment bar with send, collect and share controls. Each method reaches
 * ViewDataBinding.bind or inflateInternal with R.layout.activity_new_detail, using
 * DataBindingUtil.getDefaultComponent() when no component is given. NewDetailBindingImpl fills all
 * fifteen fields through the protected constructor.
 */
package com.mivefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;
import com.tencent.smtt.sdk.WebView;

public abstract class NewDetailBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionbarBinding;

    @NonNull
    public final TextView attentionText;

    @NonNull
    public final TextView collectText;

    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final TextView commentInput;

    @NonNull
    public final TextView commentText;

    /**
     * In NewDetailBindingImpl this is the view with id R.id.view, slot 11.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView headIcon;

    @NonNull
    public final TextView nameText;

    /**
     * Filled from the view with id R.id.v_padding, slot 1 in NewDetailBindingImpl.
     */
    @NonNull
    public final View paddingView;

    @NonNull
    public final FrameLayout sendLayout;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    /**
     * The type is the WebView from com.tencent.smtt.sdk, not android.webkit.WebView. Code reading
     * this field uses that SDK's API.
     */
    @NonNull
    public final WebView webView;

    /**
     * Parameters follow a different order from the field declarations. The subclass passes slots
     * in parameter order, for example commentInput from slot 12 second and webView from slot 8
     * last. Each argument is stored by name, so field order does not matter here.
     */
    protected NewDetailBinding(Object component, View root, int localFieldCount, PageLayoutBinding actionbar, TextView commentInput, FrameLayout sendLayout, ImageView shareIcon, ImageView headIcon, LinearLayout commentLayout, TextView attentionText, TextView collectText, TextView commentText, TextView nameText, TextView timeText, TextView titleText, View paddingView, View divider, WebView webView) {
        super(component, root, localFieldCount);
        this.actionbarBinding = actionbar;
        this.commentInput = commentInput;
        this.sendLayout = sendLayout;
        this.shareIcon = shareIcon;
        this.headIcon = headIcon;
        this.commentLayout = commentLayout;
        this.attentionText = attentionText;
        this.collectText = collectText;
        this.commentText = commentText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.paddingView = paddingView;
        this.divider = divider;
        this.webView = webView;
    }

    public static NewDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to NewDetailBinding, which expects the view to come from
        // activity_new_detail.
        return (NewDetailBinding) ViewDataBinding.bind(component, view, R.layout.activity_new_detail);
    }

    @NonNull
    public static NewDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards root and attachToRoot unchanged and adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (NewDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_detail, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static NewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The root is inflated without a parent and returned unattached.
        return (NewDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_detail, null, false, component);
    }
}
