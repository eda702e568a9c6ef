/*
 * Shows the comments under one talk, ten per page, fetched by getReviewByTalkId. newInstance
 * stores the talk id in the fragment arguments, and loadLazyData reads it back into talkId before
 * the first request. loadPage must therefore not run earlier, or the body would lack the talkId
 * key. loadMore and refreshData reload the inherited pageNumber, and each non-empty reply is
 * appended to reviews and passed to the adapter.
 */
package com.mivefen.socialcircle.mine.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态下的评论列表
 */
public class TalkReviewListFragment extends BaseListFragment {

	private CommentAdapter reviewAdapter;

	private List<CirTalkReview> reviews;

	/**
	 * This is filled only in loadLazyData, from the arguments that newInstance set.
	 */
	private String talkId;

	/**
	 * Fragment arguments are kept when Android recreates the fragment, which is why the id goes
	 * into a Bundle instead of a field.
	 */
	public static TalkReviewListFragment newInstance(String talkId) {
		Bundle args = new Bundle();
		args.putString("talkId", talkId);
		TalkReviewListFragment fragment = new TalkReviewListFragment();
		fragment.setArguments(args);
		return fragment;
	}


	private void loadPage(final int page) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("rows", 10);
			// For page 1 the body holds page 1, rows 10 and the talk id that this fragment was
			// created for.
			jsonObject.put("talkId", talkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		ApiClient.getService(getContext()).getReviewByTalkId(body).
				subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
						finishRefresh();
						hasMore = false;
						// Only a null result or null data leads to the empty view; a null content
						// list is treated like an empty page.
						if(result==null || result.getData()==null)
						{
							setEmptyViewVisible(true);
							ToastUtils2.showShortToastText(getContext(), result.getMsg());
							return;
						}
						setEmptyViewVisible(false);
						if (page == 1) {
							reviews = new ArrayList<>();
						}
						// finishLoadMore(true) is called only when the page has items; an empty or
						// null page just leaves hasMore cleared.
						if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {
							hasMore = true;
							finishLoadMore(true);
							reviews.addAll(result.getData().getContent());
							reviewAdapter.setItems(reviews);
						}

					}

					@Override
					public void onError(Throwable e) {
						// A failure shows the network-error toast and stops only the refresh
						// indicator.
						ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.network_error));
						finishRefresh();
					}

					@Override
					public void onComplete() {

					}
				});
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
		reviewAdapter = new CommentAdapter();
		return reviewAdapter;
	}


	/**
	 * These lazyLoad and onInvisible hooks do nothing; the first request comes from loadLazyData.
	 */
	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onInvisible() {

	}

	@Override
	protected void loadLazyData() {
		// The id is read before the request is made so that the body includes it.
		talkId = getArguments().getString("talkId");
		loadPage(pageNumber);
	}
}
