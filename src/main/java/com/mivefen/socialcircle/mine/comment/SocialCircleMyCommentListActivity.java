/*
 * Lists comments fetched from getMineReviews, ten per page, and opens the talk a comment belongs
 * to when it is tapped. initData seeds an empty list and requests page 1, and loadMore and
 * refreshData reload the inherited pageNumber. Replies are handled on the main thread: page 1
 * starts a fresh list, and each non-empty page is appended and handed to the adapter.
 */
package com.mivefen.socialcircle.mine.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.talk.comment.CommentAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论列表
 */
public class SocialCircleMyCommentListActivity extends BaseRefreshActivity {

	private CommentAdapter commentAdapter;
	/**
	 * Holds the collected reviews; it is replaced when the page argument is 1, not when the
	 * pageNumber field is.
	 */
	private List<CirTalkReview> reviews;

	private void loadPage(final int page) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("rows", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		ApiClient.getService(asContext()).getMineReviews(body).
				subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
						finishRefresh();
						finishLoadMore(true);
						hasMore = false;
						// A missing result, data or content list counts as empty: the action view
						// shows the no-comments text and the rest of the handling is skipped.
						if(result==null || result.getData()==null||result.getData().getContent()==null)
						{
							setActionVisible(true);
							setActionText("你还没有评论哦，快去评论吧。");
							ToastUtils2.showShortToastText(asContext(), result.getMsg());
							return;
						}
						setActionVisible(false);
						if (page == 1) {
							reviews = new ArrayList<>();
						}
						// The adapter receives the list only when the page has items, so an empty
						// page leaves the displayed rows unchanged and only clears hasMore.
						if (result.getData().getContent().size() > 0) {
							hasMore = true;
							reviews.addAll(result.getData().getContent());
							commentAdapter.setItems(reviews);
						}

					}

					@Override
					public void onError(Throwable e) {
						// On failure the requested page goes to pageFailed and load-more finishes
						// as unsuccessful.
						pageFailed(page);
						ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
						finishRefresh();
						finishLoadMore(false);
					}

					@Override
					public void onComplete() {

					}
				});



	}

	@Override
	protected String getTitleText() {
		return "我的评论";
	}

	@Override
	protected void initData() {
		reviews = new ArrayList<>();
		pageNumber = 1;
		loadPage(1);
	}

	@Override
	protected void loadMore() {
		loadPage(pageNumber);
	}

	@Override
	protected void refreshData() {
		loadPage(pageNumber);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		commentAdapter = new CommentAdapter();
		commentAdapter.setHideOperation(true);
		commentAdapter.setOnReviewClickListener(new ResultCallback<CirTalkReview>() {
			@Override
			public void onResult(CirTalkReview talkReview) {
				Bundle bundle = new Bundle();
				// The tapped review's talkId is put in the bundle under "talkId", and the detail
				// activity is addressed by its class-name string instead of a class reference.
				bundle.putString("talkId", talkReview.getTalkId());
				ActivityNavigator.startActivity(asContext(), "com.mivefen.socialcircle.SocialTalkDetailActivity", bundle);
			}
		});
		return commentAdapter;
	}
}
