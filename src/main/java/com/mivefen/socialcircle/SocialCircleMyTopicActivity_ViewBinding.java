/*
 * Finds the status-bar spacer and the topic list by id and stores them on the activity. unbind
 * nulls both fields and the target. Calling unbind a second time throws.
 */
package com.mivefen.socialcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.topiclistlayout.mytopic.MyTopicListLayout;

public class SocialCircleMyTopicActivity_ViewBinding implements Unbinder {
    private SocialCircleMyTopicActivity target;

    @UiThread
    public SocialCircleMyTopicActivity_ViewBinding(SocialCircleMyTopicActivity target) {
        // The lookup searches the whole window from its decor view, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SocialCircleMyTopicActivity_ViewBinding(SocialCircleMyTopicActivity target, View source) {
        this.target = target;

        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.mtll = Utils.findRequiredViewAsType(source, R.id.mtll, "field 'mtll'", MyTopicListLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialCircleMyTopicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.v_padding = null;
        target.mtll = null;
    }
}
