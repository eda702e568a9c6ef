/*
 * Holder for a live card that embeds web content. The constructor looks up title, name, time,
 * content, a WebView and a cover image once, and adapters fill these public fields.
 */
package com.mivefen.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.live.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;

    public WebView webView;

    public ImageView coverView;

    public WebViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_date);
        // contentView is bound to R.id.tv_time.
        contentView = itemView.findViewById(R.id.tv_time);
        // The field type is the Tencent SDK WebView, so the layout must declare that class here or
        // the assignment fails with a ClassCastException.
        webView = itemView.findViewById(R.id.web_view);
        // coverView is bound to R.id.iv_avatar.
        coverView = itemView.findViewById(R.id.iv_avatar);
    }
}
