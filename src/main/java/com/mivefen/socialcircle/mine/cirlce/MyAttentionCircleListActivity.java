/*
 * Shows circles returned by getCircleByUserId in a three-column grid, ten per page. initData sets
 * up the empty-state action, registers for EventBus events and requests page 1. loadMore,
 * refreshData and the event handler all call loadPage with the inherited pageNumber. loadPage
 * sends the request on an IO thread and handles the reply on the main thread, appending to the
 * circles list and then handing that list to the adapter. The EventBus registration in initData is
 * paired with unregistration in onDestroy.
 */
package com.mivefen.socialcircle.mine.cirlce;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialCircleManagerMyCircleActivity;
import com.mivefen.socialcircle.circle.CircleListAdapter;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.recycleview.UniformSpaceDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的圈子
 */
public class MyAttentionCircleListActivity extends BaseRefreshActivity {

	private CircleListAdapter circleAdapter;
	/**
	 * Collects circles across pages; it is recreated when pageNumber is 1 or when it is still
	 * null, and the whole list is given to the adapter after each successful reply.
	 */
	private List<CirCircle> circles;


	/**
	 * Requests one page; for page 2 the body is {"page":2,"rows":10}. The page argument is used
	 * only for pageFailed, while resetting the list depends on the pageNumber field.
	 */
	private void loadPage(final int page) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("rows", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		ApiClient.getService(asContext()).getCircleByUserId(body).
				subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe( new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> result) {
						// Both indicators are stopped and hasMore is cleared before the reply is
						// inspected, so a reply with no items ends paging.
						finishRefresh();
						finishLoadMore(true);
						hasMore = false;
						dismissProgress();
						if(result!=null&& result.getData()!=null) {
							// A positive result code means success and a negative one carries a
							// message to show; a zero code changes nothing beyond the indicator
							// updates above.
							if (result.getResult() > 0) {
								if (pageNumber == 1 || circles == null) {
									circles = new ArrayList<>();
								}
								// An empty page leaves the list as it was.
								if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {
									circles.addAll(result.getData().getContent());
									hasMore = true;
								}
								circleAdapter.setItems(circles);
								// The empty-state action appears only when page 1 yields no
								// circles; an empty later page leaves the existing grid in place.
								if (circles.size() == 0 && pageNumber == 1) {
									setActionVisible(true);
								} else {
									setActionVisible(false);
								}
							} else if (result.getResult() < 0) {
								ToastUtils2.showMessage(asContext(), result.getMsg());
								setActionVisible(true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						pageFailed(page);
						dismissProgress();
						finishRefresh();
						// Passing false marks the load-more attempt as unsuccessful, unlike the
						// true passed for any reply.
						finishLoadMore(false);
						ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	protected String getTitleText() {
		return "我的圈子";
	}

	@Override
	protected void initData() {
		//没有数据，点击进入圈子管理页面(我的圈子)
		setActionText("亲，您还没有加入圈子哦~快点击这里开启！");
		setActionClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// Opening circle management requires login; otherwise the login flow is started
				// and nothing else opens.
				if(!LoginHelper.isLogin(asContext())){
					LoginHelper.toLogin(asContext());
					return;
				}
				ActivityNavigator.startActivity(asContext(), SocialCircleManagerMyCircleActivity.class);
			}
		});

		//注册
		EventBus.getDefault().register(this);
		showProgress();
		// Setting pageNumber to 1 makes the first reply count as a first page, so it replaces any
		// earlier list.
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
		GridLayoutManager layoutManager = new GridLayoutManager(asContext(), 3);
		int padding = ScreenUtils.dp2px(asContext(), 5.0F);
		recyclerView.setPadding(padding, padding, padding, padding);
		recyclerView.setLayoutManager(layoutManager);
		int spaceSize = ScreenUtils.dp2px(asContext(), 5.0F);
		recyclerView.addItemDecoration(new UniformSpaceDecoration(spaceSize));
		// Index 0 is the earliest decoration still attached, so the spacing added just above
		// remains whenever another decoration was attached before it.
		recyclerView.removeItemDecorationAt(0);
		circleAdapter = new CircleListAdapter();
		return circleAdapter;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCircleOperatorEvent(MessageEvent event){
		// Events that arrive while the activity is finishing are ignored; only create and update
		// codes reload the current pageNumber.
		if(!isFinishing()){
			int code = event.getCode();
			if(code == MessageEvent.TYPE_CREATE || code == MessageEvent.TYPE_UPDATE){
				refreshData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register call in initData, so the destroyed activity stops
		// receiving events.
		EventBus.getDefault().unregister(this);
	}
}
