/*
 * Shows a connection-error panel whose reconnect button checks the network before calling back.
 * The layout id and view setup come from the overrides below. The click handler reads the
 * ReconnectListener field at click time, so setOnErrorConnectCallBack can be called before or
 * after the views exist. setNoticeString only takes effect once initViews has looked up the notice
 * view.
 */
package com.mivefen.widget.errorreconnectlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class ErrorConnectLayout extends BaseWidgetLayout {

    public ErrorConnectLayout(Context context) {
        super(context);
    }

    public ErrorConnectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearLayout errorLayout;

    private TextView reconnectButton;

    private TextView noticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.widget_errorconnect;
    }

    @Override
    protected void initViews() {
        // 连接不上的布局
        errorLayout = (LinearLayout) this.findViewById(R.id.main_login_layout);
        // Forces the error panel visible whatever visibility the inflated layout declares.
        errorLayout.setVisibility(View.VISIBLE);
        noticeView = (TextView) this.findViewById(R.id.error_connect_notice_tv);

        reconnectButton = (TextView) this.findViewById(R.id.error_connect_reconnect_btn);

        reconnectButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no network, the user gets a short toast and the listener is not called.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils2.showShortToast(getContext(), R.string.error_connect_no_connection_string);
                    return;
                }
                // A missing listener makes a tap on a connected device do nothing.
                if (reconnectListener != null) {
                    reconnectListener.onReconnect();
                }
            }
        });
    }

    /**
     * Before initViews has run, noticeView is null and the text is silently dropped.
     */
    public void setNoticeString(String content) {
        if (noticeView != null) {
            noticeView.setText(content);
        }
    }


    private ReconnectListener reconnectListener;

    /**
     * 设置重连回调
     */
    public void setOnErrorConnectCallBack(ReconnectListener listener) {
        this.reconnectListener = listener;
    }


    public interface ReconnectListener {
        public void onReconnect();
    }


}
