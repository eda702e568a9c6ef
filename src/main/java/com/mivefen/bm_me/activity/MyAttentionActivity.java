/*
 * Lists the media sources the user follows, ten per page, with pull-to-refresh, load-more, an edit
 * mode with selection, and bulk unfollow. loadAttentionPage feeds the shared mediaItems list, the
 * adapter, the title bar and the empty hint, while pageIndex and hasMore carry paging state
 * between calls. The title bar's edit, cancel and select callbacks switch the adapter's edit mode
 * and flip each item's select flag. The unfollow bar collects the selected items, and
 * unfollowItems deletes them one request at a time. After a full unfollow, and after returning
 * from the detail or add screen, the list reloads from page 1.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ItemCallbackWithIndex;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.MyAttentionTitleBarLayout;
import com.mivefen.bm_attention.activity.AddAttentionActivity;
import com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity;
import com.mivefen.bm_me.adapter.AttentionAdapter;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionActivity extends ButterKnifeActivity implements MyAttentionTitleBarLayout.TitleBarCallback, View.OnClickListener {

	/**
	 * Shared by the detail and add screens. Any return with this code reloads page 1, whatever the
	 * result code.
	 */
	private static final int REQUEST_CODE = 1;
	private View paddingView;
	private MyAttentionTitleBarLayout titleBar;
	//刷新布局
	private SmartRefreshLayout refreshLayout;
	//公共列表
	private RecyclerView recyclerView;
	//内容管理
	private AttentionAdapter adapter;
	private List<ChangShaMediaItem> mediaItems;
	//	添加关注
	private LinearLayout addAttentionLayout;
	//	空提示
	private TextView emptyView;
	//	底部栏
	private TextView unFollowView;
	// 是否有更多...
	private boolean hasMore = true;
	//分页，从1开始
	private int pageIndex = 1;

	// 加载关注信息的方法
	private void loadAttentionPage(int pageIndex) {
		// The parameter chooses the page to fetch, but the handlers read the field pageIndex,
		// which may have changed by the time the response arrives.
		NewsApiClient.getApiService(asContext()).listMediaSources(pageIndex, 10)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ChangShaCommonListResultBean<ChangShaMediaItem>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaMediaItem> changShaMediaItemChangShaCommonListResultBean) {
						MyAttentionActivity.this.dismissProgress();
						MyAttentionActivity.this.finishRefresh();
						// hasMore is reset to false and set back to true only when this page has
						// items, so an empty page turns load-more off. For example, if page 3
						// returns no items, load-more is disabled and the list keeps pages 1 and
						// 2.
						hasMore = false;
						refreshLayout.setEnableLoadMore(hasMore);
						if (changShaMediaItemChangShaCommonListResultBean != null && changShaMediaItemChangShaCommonListResultBean.getData() != null) {
							List<ChangShaMediaItem> items = changShaMediaItemChangShaCommonListResultBean.getData();

							if (items != null && items.size() > 0) {
								hasMore = true;
								refreshLayout.setEnableLoadMore(hasMore);
							}
							// Page 1 starts a new list, so refreshing drops the old items. A later
							// page before any successful first page starts one too.
							if (MyAttentionActivity.this.pageIndex == 1 || MyAttentionActivity.this.mediaItems == null)
								MyAttentionActivity.this.mediaItems = new ArrayList<>();
							MyAttentionActivity.this.mediaItems.addAll(items);
							MyAttentionActivity.this.adapter.setItems(MyAttentionActivity.this.mediaItems);
						}
						// The title bar and empty hint are updated even when the response or its
						// data is null, using whatever list is currently held.
						MyAttentionActivity.this.titleBar.setData(MyAttentionActivity.this.mediaItems);
						if (mediaItems == null || mediaItems.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						// The field is rolled back only when this was a later page and no refresh
						// has since reset it. A failed page 3 turns the field from 3 back to 2, so
						// the next load-more asks for page 3 again.
						if (pageIndex > 1 && MyAttentionActivity.this.pageIndex == pageIndex) {
							MyAttentionActivity.this.pageIndex--;
						}
						MyAttentionActivity.this.dismissProgress();
						MyAttentionActivity.this.finishRefresh();
						ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
					}

					@Override
					public void onComplete() {

					}
				});

	}

	//取关方法
	private void unfollowItems(final List<ChangShaMediaItem> items) {
		if (items != null) {
			// One delete request per selected item, each keyed by its source_host_id.
			Observable[] observables = new Observable[items.size()];
			try {
				for (int i = 0; i < items.size(); i++) {
					ChangShaMediaItem mediaItem = items.get(i);
					String sourceHostId = mediaItem.getSourceHostId();
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("source_host_id", sourceHostId);//关注媒体
					observables[i] = NewsApiClient.getApiService(getApplicationContext()).deleteUserSourceHost(param);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// concatArray subscribes to each request only after the one before it completes, so
			// deletes go out one at a time. The first failure stops the rest and shows the failure
			// toast. An empty array completes at once and takes the success path.
			Observable.concatArray(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Object o) {

				}

				@Override
				public void onError(Throwable e) {
					MyAttentionActivity.this.dismissProgress();
					ToastUtils2.showShortToastText(MyAttentionActivity.this.asContext(), "操作失败");
				}

				@Override
				public void onComplete() {
					// Leaving edit mode and reloading page 1 drops the unfollowed items from the
					// list. The progress shown here is dismissed by the reload.
					titleBar.exitEditMode();
					ToastUtils2.showShortToastText(MyAttentionActivity.this.asContext(), "操作成功");
					showProgress();
					pageIndex = 1;
					loadAttentionPage(pageIndex);

					//取消关注后发布关注信息
					EventPoster.postEvent();
				}
			});

		}
	}

	@Override
	protected void initViews() {
		showProgress();
		pageIndex = 1;
		loadAttentionPage(pageIndex);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_my_attention;
	}

	// 处理完成刷新
	private void finishRefresh() {
		// Ends both indicators because the same loader serves refresh and load-more.
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
	}

	@Override
	protected void initData() {
		paddingView = findViewById(R.id.v_padding);
		StatusBarUtils.adaptStatusBar(asContext(), paddingView);
		titleBar = (MyAttentionTitleBarLayout) findViewById(R.id.actionbar);
		//设置标题栏
		titleBar.setTitle(getString(R.string.title_my_attention));
		titleBar.setTitleButtonCallBack(this);
		titleBar.setAllSelected(false);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		addAttentionLayout = (LinearLayout) findViewById(R.id.ll_add_attention);
		emptyView = (TextView) findViewById(R.id.tv_null);

		unFollowView = (TextView) findViewById(R.id.tv_un_follow);
		unFollowView.setVisibility(View.GONE);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		addAttentionLayout.setOnClickListener(this);
		unFollowView.setOnClickListener(this);
		//为列表添加Adapter
		adapter = new AttentionAdapter();
		// A click opens the detail screen for a result, passing the item's source host id as
		// newUserId.
		adapter.setItemClickListener(new ItemCallbackWithIndex<ChangShaMediaItem>() {
			@Override
			public void onItemClick(ChangShaMediaItem item) {
				Intent intent = new Intent(asContext(), ChangShaAttentionInformationActivity.class);
				intent.putExtra("newUserId", item.getSourceHostId());
				startActivityForResult(intent, REQUEST_CODE);
			}

			@Override
			public void onItemSelected(int index, ChangShaMediaItem item) {
				titleBar.setAllSelected(false);
			}

			@Override
			public void onItemDeselected(int index, ChangShaMediaItem item) {
				boolean isAllSelected = true;
				// Recomputes the select-all state by scanning every item in the shared list.
				for (int i = 0; i < mediaItems.size(); i++) {
					ChangShaMediaItem mediaItem = mediaItems.get(i);

					if (!mediaItem.isSelect()) {
						isAllSelected = false;
					}
				}
				titleBar.setAllSelected(isAllSelected);
			}
		});

		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				//刷新时，加载第一页。
				hasMore = true;
				// Refresh resets the paging state without calling showProgress, as the refresh
				// layout shows its own indicator.
				pageIndex = 1;
				loadAttentionPage(pageIndex);
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				if (hasMore) {
					// The page counter advances before the request; onError rolls it back if the
					// request fails.
					pageIndex++;
					loadAttentionPage(pageIndex);
				} else {
					// With no more pages, the load-more indicator is ended by hand and load-more
					// is disabled, since no request will finish it.
					ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
					finishRefresh();
					MyAttentionActivity.this.refreshLayout.setEnableLoadMore(false);
				}
			}
		});
	}

	@Override
	public void onBack() {
		finishWithAnimation();
	}

	@Override
	public void onCancel() {
		// Leaving edit mode turns load-more back on and redraws the list in normal mode.
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setEnableLoadMore(true);
		adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
		unFollowView.setVisibility(View.GONE);
	}

	@Override
	public void onEdit() {
		// Load-more is turned off while editing, so the list and its selections stay
		// fixed during bulk unfollow.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableLoadMore(false);
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
		unFollowView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSelectAll() {
		// Select flags live on the shared items themselves, so the adapter only needs a redraw to
		// show them.
		if (mediaItems != null && mediaItems.size() > 0) {
			for (int i = 0; i < mediaItems.size(); i++) {
				ChangShaMediaItem mediaItem = mediaItems.get(i);
				mediaItem.setSelect(true);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDeselectAll() {
		// With no items loaded, the loop is skipped and only the redraw happens.
		if (mediaItems != null && mediaItems.size() > 0) {
			for (int i = 0; i < mediaItems.size(); i++) {
				ChangShaMediaItem mediaItem = mediaItems.get(i);
				mediaItem.setSelect(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			showProgress();
			pageIndex = 1;
			loadAttentionPage(pageIndex);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addAttentionLayout) {
			// Edit mode is closed before leaving, so the list is back in normal mode on return.
			titleBar.exitEditMode();
			//跳转到添加关注控制器
			Intent intent = new Intent(this, AddAttentionActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		} else if (v == unFollowView) {
			// Gathers every item whose select flag is set. unfollowItems then dismisses the
			// progress on failure; on success, the reload dismisses it.
			List<ChangShaMediaItem> unfollowItems = new ArrayList<>();
			for (int i = 0; i < mediaItems.size(); i++) {
				ChangShaMediaItem mediaItem = mediaItems.get(i);
				if (mediaItem.isSelect()) {
					unfollowItems.add(mediaItem);
				}
			}
			showProgress();
			unfollowItems(unfollowItems);
		}
	}

}
