/*
 * Full-screen popup hosting a TopicListOnlyResultLayout for picking a single topic tag. The list
 * is loaded only on the first showWithCallback call; later calls reuse the loaded list and just
 * swap the callback.
 */
package com.mivefen.socialcircle.widget.topiclistlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;

import callback.ResultCallback;

public class TopicOnlyResultPopup extends BasePopupWindow {

    private View anchorView;
    private TextView titleView;
    private TopicListOnlyResultLayout resultLayout;
    /**
     * Set after the first setData call, so the load and the loading dialog run once per popup
     * instance.
     */
    private boolean dataLoaded = false;

    public TopicOnlyResultPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_topic_only_result;
    }
    
    @Override
    protected void initData() {
        this.anchorView = rootView.findViewById(R.id.status_bar);
        StatusBarUtils.setupStatusBarView(context, anchorView);
        
        setAnimationStyle(R.style.popup_animation);
        setClippingEnabled(false);
        this.resultLayout = (TopicListOnlyResultLayout) rootView.findViewById(R.id.topic_list_layout);
    }

    public void showWithCallback(View anchor, ResultCallback<CirTag> resultCallback) {
        if (!dataLoaded) {
            this.resultLayout.setData(this);
            dataLoaded = true;
        }
        // Set on every show so each caller receives its own result.
        this.resultLayout.setOnOkClickListener(resultCallback);
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

}
