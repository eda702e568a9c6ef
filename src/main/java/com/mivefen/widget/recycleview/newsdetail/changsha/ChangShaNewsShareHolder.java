/*
 * Shows the share bar and the like control for one news item and submits likes to the server. bind
 * copies the like count and liked state into the views and keeps the item. A tap on the like
 * button either shows a toast, when the item is already liked, or calls the server. Only a
 * non-null success response updates the item, awards member points, refreshes the views and
 * records a statistic. The item stays invisible until onViewDetached runs.
 */
package com.mivefen.widget.recycleview.newsdetail.changsha;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newsdetailsharelayout.changsha.ChangShaNewsDetailShareLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import callback.ResultCallback;
import listener.SafeClickListener;

public class ChangShaNewsShareHolder extends BaseNewsHolder<ChangShaNewsItem> {

    // 绑定的新闻对象
    private ChangShaNewsItem newsItem;

    // 分享栏
    private ChangShaNewsDetailShareLayout shareLayout;
    // 点赞相关
    private TextView agreeCountText;
    private ImageView agreeIcon;
    private LinearLayout agreeButton;

    private PreferenceStore preferences;
    private MessageDialog loadingDialog;

    public ChangShaNewsShareHolder(View itemView) {
        super(itemView);

        // 默认隐藏
        itemView.setVisibility(View.INVISIBLE);

        // 分享栏实例化
        shareLayout = (ChangShaNewsDetailShareLayout) itemView
                .findViewById(R.id.share_layout);

        agreeCountText = (TextView) itemView
                .findViewById(R.id.tv_agree_count);
        agreeIcon = (ImageView) itemView
                .findViewById(R.id.iv_agree);
        agreeButton = (LinearLayout) itemView
                .findViewById(R.id.ll_agree);
        preferences = PreferenceStore.getInstance(itemView.getContext());

        // 初始化对话框
        loadingDialog = new MessageDialog(itemView.getContext());

        // Taps before bind are ignored because newsItem is still null; any hasAgree value above 0
        // counts as already liked.
        agreeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (newsItem != null) {
                    if (newsItem.getHasAgree() > 0) {
                        ToastUtils.getInstance().showToastText(itemView.getContext(), "你已经点过");
                        return;
                    }
                    submitAgree();
                }
            }
        });
    }

    @Override
    public void onViewDetached() {
        // 显示视图内容
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * 点赞
     */
    private void submitAgree() {
        if (newsItem == null) {
            return;
        }
        // A failure leaves the item and the views unchanged, so the user can tap again.
        InteractionApiHelper.sendOperatorTypeOne(itemView.getContext(),
                newsItem.getDocumentNewsId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean response) {
                        if (response == null) return;
                        // The count is raised locally rather than read from the response: a count
                        // of 12 becomes 13, and the text then shows 13. The points task type
                        // passed below is 2.
                        newsItem.setHasAgree(1);
                        newsItem.setAgreeCount(newsItem.getAgreeCount() + 1);
                        PointTaskManager.getInstance().doMemberPoint(
                                itemView.getContext(), 2,
                                new TaskSubmitInfo(newsItem.getDocumentNewsId()));
                        // 改变点赞图标
                        agreeIcon.setSelected(true);
                        agreeCountText.setText(newsItem.getAgreeCount() + "");

                        FSMediaStatisticHelper.trackThumbUpClick(itemView.getContext(), newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value());
                    }
                });

    }

    /**
     * 更新数据
     */
    @Override
    public void bind(ChangShaNewsItem data) {
        newsItem = data;
        // The share bar receives the same item, with false as its second argument.
        shareLayout.bindNewsItem(data, false);

        // The icon's selected state follows hasAgree on every bind, so a reused holder drops the
        // previous item's state.
        agreeCountText.setText(data.getAgreeCount() + "");
        if (data.getHasAgree() > 0) {
            agreeIcon.setSelected(true);
        } else {
            agreeIcon.setSelected(false);
        }
    }
}
