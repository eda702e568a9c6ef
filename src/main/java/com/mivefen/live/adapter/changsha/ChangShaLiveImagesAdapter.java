/*
 * Shows live images in a list and turns a tap on one into either a web page or a full-screen
 * gallery. Binding hands each ChangShaLiveImages entry to its view holder and sets a click
 * listener. The listener opens the entry's redirect URL when it has one. Otherwise it builds a URL
 * list from the first uploaded file of every entry and starts the image preview at the tapped
 * index.
 */
package com.mivefen.live.adapter.changsha;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveImages;
import com.mivefen.interfacetoolkit.model.live.ChangShaSimpleImageBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaImagesViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;
import preview.ImageLongClickListener;

public class ChangShaLiveImagesAdapter extends SimpleListAdapter<ChangShaImagesViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ChangShaImagesViewHolder holder, int position) {
        holder.onItemBound(position, (ChangShaLiveImages) items.get(position));
        // The position captured here is the one used at click time, both to pick the entry and as
        // the preview's starting index.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (items != null && items.size() > 0) {
                    // 如果有跳转链接，优先处理跳转。
                    if (!TextUtils.isEmpty(((ChangShaLiveImages) items.get(position)).getRedirectUrl())) {
                        NewsNavigator.openSimpleH5(v.getContext(), ((ChangShaLiveImages) items.get(position)).getRedirectUrl(), "");
                        return;
                    }
                    List<String> images = new ArrayList<>();
                    // If an entry has no upload file, the exception ends the loop and the preview
                    // opens with only the URLs gathered before that entry.
                    try {
                        // 批量添加到数组中加载数据
                        for (int i = 0; i < items.size(); i++) {
                            images.add(NewsUrlUtils.toAbsoluteUrl(((ChangShaLiveImages) items.get(i)).getUploadFileArr().get(0).getUploadFilePath()));
                        }
                    } catch (Exception e) {
                    }
                    FSNewsImagePreview
                            .getInstance()
                            .setShowDownButton(false)
                            .setContext(v.getContext())
                            .setLongClickListener(new ImageLongClickListener() {
                                @Override
                                public boolean onLongClick(Activity activity, View v, int pos) {
                                    return true;
                                }
                            })
                            .setIndex(position)
                            .setFolderName("FSNews")
                            .setImageUrls(images)
                            .start();
                }
            }
        });
    }

    @NonNull
    @Override
    public ChangShaImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_changsha_live_image,
                null
        );
        return new ChangShaImagesViewHolder(root);
    }
}
