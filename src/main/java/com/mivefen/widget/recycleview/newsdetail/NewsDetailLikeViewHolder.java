/*
 * Shows an article's like count and like state plus a share bar, and sends a like request when the
 * button is pressed. bind stores the item that both the click handler and the request read. A
 * press on a liked item only shows a toast, while a press on an unliked one goes to requestLike.
 * The request runs on the io scheduler and is handled on the main thread, where success marks the
 * item liked, submits a point task and updates the icon and count. The row starts invisible and is
 * shown only by onViewDetached.
 */
package com.mivefen.widget.recycleview.newsdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.newsdetailsharelayout.NewsDetailShareLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import listener.SafeClickListener;

public class NewsDetailLikeViewHolder extends BaseNewsHolder<NewsItemBean> {

    private TextView likeCountText;
    private ImageView likeIcon;
    private LinearLayout likeButton;
    private NewsDetailShareLayout shareLayout;
    /**
     * Set by bind and null until then; the click handler ignores presses while it is null.
     */
    private NewsItemBean newsItem;
    private PreferenceStore prefs;
    private MessageDialog loadingDialog;

    public NewsDetailLikeViewHolder(View itemView) {
        super(itemView);
        itemView.setVisibility(View.INVISIBLE);
        this.shareLayout = itemView.findViewById(R.id.news_detail_share_layout);
        this.likeCountText = itemView.findViewById(R.id.like_count_text);
        this.likeIcon = itemView.findViewById(R.id.like_icon);
        this.likeButton = itemView.findViewById(R.id.like_button);
        this.prefs = PreferenceStore.getInstance(itemView.getContext());
        loadingDialog = new MessageDialog(itemView.getContext());
        this.likeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 添加点赞事件
                if (newsItem != null) {
                    // A press on an already liked item never reaches the network.
                    if (newsItem.isStar()) {
                        ToastUtils.getInstance().showToastText(itemView.getContext(), "你已经点过");
                    } else {
                        requestLike();
                    }
                }
            }
        });
    }

    private void requestLike() {
        if(this.newsItem == null){
            return;
        }
        FsLog.logError("", "userLike=" + this.newsItem.getId());
        JSONObject object = new JSONObject();
        try {
            // If put fails, the body is sent as an empty JSON object.
            object.put("itemId", this.newsItem.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as application/json with the item id under itemId.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getService(itemView.getContext()).postLike(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<Object> objectFSNewsResultBaseBean) {
                        // Success needs a non-null response, non-null data and a positive result.
                        // Any other response leaves the item and view unchanged and shows no
                        // toast.
                        if (objectFSNewsResultBaseBean != null && objectFSNewsResultBaseBean.getData() != null && objectFSNewsResultBaseBean.getResult() > 0) {
                            newsItem.setStar(true);
                            // 添加任务
                            PointTaskManager.getInstance().doMemberPoint(itemView.getContext(), 2 , new TaskSubmitInfo(
                                    newsItem.getId()
                            ));
                            likeIcon.setSelected(true);
                            // Shows the bound count plus one, e.g. 41 becomes "42"; the item's
                            // stored count is not changed.
                            likeCountText.setText("" + (newsItem.getStarCount() + 1L));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures of the request stream show the operation-failed toast;
                        // responses rejected in onNext do not.
                        ToastUtils.getInstance().showToastText(itemView.getContext(),  itemView.getContext().getResources().getString(R.string.operation_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onViewDetached() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(NewsItemBean data) {
        this.newsItem = data;
        this.shareLayout.bindNewsItem(this.newsItem, false);
        likeCountText.setText("" + data.getStarCount());
        // The icon is set both ways so a rebound row doesn't keep the previous item's state.
        if (data.isStar()) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
    }
}
