/*
 * Shows the signed-in user's followed-people feed: up to three avatars of followed users above a
 * paged list of news items with pull-to-refresh and load-more. Nothing loads until the lazy base
 * class calls loadLazyData, which fetches the preference store, sets the not-logged-in overlay and
 * requests page 1. Each response from loadAttentionList either starts a new list on page 1 or
 * appends to newsList, and pageIndex and hasMore carry the paging state between refresh, load-more
 * and error callbacks. Login and follow-change events from EventBus, and returns from the
 * followed-users screen, start a fresh page-1 load; pending requests are disposed when the view is
 * destroyed.
 */
package com.mivefen.bm_attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.AttentionInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_attention.activity.AttentionSearchActivity;
import com.mivefen.bm_me.activity.MyAttentionActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.eventbus.EventMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注页
 */
public class AttentionFragment extends LazyFragment implements View.OnClickListener {

	private ImageView avatarView1;// 关注用户头像1
	private ImageView avatarView2;// 关注用户头像2
	private ImageView avatarView3;// 关注用户头像3

	private PreferenceStore spHelper; // 偏好存储助手

	private SmartRefreshLayout refreshLayout;

	private RecyclerView recyclerView;

	private AutoPlayAdapter newsAdapter;

	/**
	 * Page last requested; 1 means the next successful response starts a new list instead of
	 * appending.
	 */
	private int pageIndex;

	/**
	 * Items from every page loaded so far; the adapter is always given this whole list.
	 */
	private List<NewsItemBean> newsList;

	/**
	 * Cleared at the start of every response and set back only when the response lists at least
	 * one followed user, so load-more depends on that list rather than on page counts.
	 */
	private boolean hasMore = true;

	private TextView emptyText;

	private TextView errorMessage;

	private static final int REQUEST_CODE_MY_ATTENTION = 1;

	private RelativeLayout notLoginLayout; // 未登录视图
	private TextView gotoLoginText; // 跳转到登录
	private RequestOptions requestOptions;

	private View paddingView;

	/**
	 * Holds every request subscription so onDestroyView can cancel them before their callbacks
	 * touch views that no longer exist.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_attention, container,
				false);
		// onCreateView can run again for the same fragment after its view is destroyed, and
		// EventBus throws on a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		requestOptions = new RequestOptions();
		// Applies a rounded-corner transformation with radius 100 so avatars load rounded.
		requestOptions.transform(AppConfig.buildTransformation(
				new RoundedCornersTransformation(getContext(), 100)));
		initView(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		disposables.clear();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStringEvent(EventMessage event) {
		int eventType = event.getType();
		FsLog.logLong("关注页onEventMainThread000: " + event.getType());
		// spHelper is only set in loadLazyData, so events that arrive before the first lazy load
		// are ignored; updateLoginState would otherwise dereference null.
		if ((eventType == EventMessage.TYPE_LOGIN || eventType == EventMessage.TYPE_ATTENTION_CHANGED)
				&& event.isSuccess() && spHelper != null) {
			refreshData();
			updateLoginState();
		}
	}

	@Override
	protected void loadLazyData() {
		spHelper = PreferenceStore.getInstance(getActivity());// 偏好存储助手;
		updateLoginState();
		showProgress();

		// Page 1 makes the response handler start a new list.
		pageIndex = 1;

		loadAttentionList(1);
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onInvisible() {

	}

	private void initView(View view) {

		paddingView = view.findViewById(R.id.v_padding);
		StatusBarUtils.setupStatusBarView(getContext(),paddingView);
		avatarView1 = (ImageView) view.findViewById(R.id.iv_img1);
		avatarView2 = (ImageView) view.findViewById(R.id.iv_img2);
		avatarView3 = (ImageView) view.findViewById(R.id.iv_img3);
		emptyText = (TextView) view.findViewById(R.id.tv_null);
		errorMessage = (TextView) view.findViewById(R.id.error_message);
		RelativeLayout myAttentionLayout = (RelativeLayout) view
				.findViewById(R.id.rl_attention);
		ImageView searchBtn = (ImageView) view.findViewById(R.id.iv_search);
		refreshLayout = (SmartRefreshLayout) view
				.findViewById(R.id.swipe_view);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyc_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(
				getActivity()));

		searchBtn.setOnClickListener(this);
		myAttentionLayout.setOnClickListener(this);

		newsAdapter = new AutoPlayAdapter(true);
		newsAdapter.setMainEnabled(false);
		newsAdapter.setClickListener(new ResultCallback<NewsItemBean>() {
			@Override
			public void onResult(NewsItemBean result) {
				openNewsItem(result);
			}
		});
		recyclerView.setAdapter(newsAdapter);

		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout0) {
				refreshData();
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout0) {
				// With no more pages the spinner is stopped and load-more switched off; only a
				// later response that lists followed users turns it back on.
				if (hasMore) {
					pageIndex++;
					loadAttentionList(pageIndex);
				} else {
					ToastUtils2.showResToast(getActivity(),
							R.string.string_no_more_content);
					finishRefresh();
					refreshLayout.setEnableLoadMore(false);
				}
			}
		});

		notLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_not_login);
		gotoLoginText = (TextView) view.findViewById(R.id.tv_goto_login);

		notLoginLayout.setOnClickListener(this);
		gotoLoginText.setOnClickListener(this);
	}

	private void loadAttentionList(int page) {

		// Requests pages of 10 items on the IO scheduler and handles results on the main thread.
		ApiClient
				.getService(getActivity()
						.getApplicationContext()).getMyAttention(null, page, 10)
				.subscribeOn(Schedulers.io()).observeOn(
				AndroidSchedulers.mainThread()).subscribe(
				new Observer<FSNewsResultBaseBean<AttentionInfo>>() {

					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(
							FSNewsResultBaseBean<AttentionInfo> result) {
						// Spinners stop before the checks below, so a response that returns early
						// still ends the refresh or load-more animation.
						dismissProgress();
						finishRefresh();
						hasMore = false;
						if (result == null) {
							return;
						}
						if (result.getData() == null) {
							return;
						}
						if (result.getData().getResultList() == null) {
							return;
						}
						// A negative result shows the server message, zero changes nothing, and
						// any positive value is handled as success.
						if (result.getResult() <= 0) {
							if (result.getResult() < 0) {
								errorMessage.setText(result.getMsg());
								errorMessage.setVisibility(View.VISIBLE);
							}
						} else {
							errorMessage.setVisibility(View.GONE);
							if (result.getData().getResultList()
									.getTotalPages() == 0) {
								// The block below can turn load-more back on, since a non-empty
								// followed-user list sets it again after this.
								refreshLayout.setEnableLoadMore(false);
							}
							if (pageIndex == 1) {
								newsList = new ArrayList<NewsItemBean>();
							}
							// Covers a later page arriving while no list exists yet, so addAll
							// below has a target.
							if (newsList == null) {
								newsList = new ArrayList<NewsItemBean>();
							}

							// 处理关注的用户信息
							if (result.getData().getAttentionBriefList()
									.size() > 0) {
								refreshLayout.setEnableLoadMore(true);
								hasMore = true;
								// Only indexes 0 to 2 fill avatar slots and extra users are
								// ignored; for two users, index 0 shows slot 1 and hides 2 and 3,
								// then index 1 shows slots 1 and 2 and keeps 3 hidden.
								for (int i = 0; i < result.getData()
										.getAttentionBriefList().size(); i++) {
									AttentionInfo.AttentionBriefListBean dataBean = result
											.getData().getAttentionBriefList()
											.get(i);
									if (dataBean != null) {

										String imgUrl = dataBean
												.getNewUserAvatar();
										if (i == 0) {
											ImageLoader2.load(getActivity(),
													imgUrl).apply(
													requestOptions).into(
													avatarView1);
											avatarView1.setVisibility(View.VISIBLE);
											avatarView2.setVisibility(View.GONE);
											avatarView3.setVisibility(View.GONE);
										} else if (i == 1) {
											ImageLoader2.load(getActivity(),
													imgUrl).apply(
													requestOptions).into(
													avatarView2);
											avatarView1
													.setVisibility(View.VISIBLE);
											avatarView2
													.setVisibility(View.VISIBLE);
											avatarView3
													.setVisibility(View.GONE);
										} else if (i == 2) {
											ImageLoader2.load(getActivity(),
													imgUrl).apply(
													requestOptions).into(
													avatarView3);
											avatarView1
													.setVisibility(View.VISIBLE);
											avatarView2
													.setVisibility(View.VISIBLE);
											avatarView3
													.setVisibility(View.VISIBLE);
										}
									}
								}
							} else {
								avatarView1.setVisibility(View.GONE);
								avatarView2.setVisibility(View.GONE);
								avatarView3.setVisibility(View.GONE);
							}

							// 处理新闻信息
							if (result.getData().getResultList()
									.getFrequencyDTOList().size() > 0) {
								newsList.addAll(result.getData().getResultList()
										.getFrequencyDTOList());
							}
							newsAdapter.setItems(newsList);
							// The empty message reflects the whole accumulated list, not just the
							// page that arrived.
							if (newsList != null && newsList.size() == 0) {
								emptyText.setVisibility(View.VISIBLE);
							} else {
								emptyText.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						FsLog.logLong("AttentionFragment: " + e.toString());
						// A failed later page moves the page counter back, so the next load more
						// asks for the same page again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						dismissProgress();
						finishRefresh();
						ToastUtils2.showTextToast(getActivity(),
								getResources().getString(R.string.erroe_data));
						// Only the visibility changes here, so the view keeps whatever text it
						// held before.
						errorMessage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void updateLoginState() {
		// A missing "isLogin" preference counts as logged out and shows the overlay.
		boolean isLogin = spHelper.getBoolean("isLogin", false);
		if (isLogin) {
			notLoginLayout.setVisibility(View.GONE);
		} else {
			notLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	private void refreshData() {
		// Resetting hasMore lets load-more request pages again after it had run out.
		hasMore = true;
		pageIndex = 1;
		loadAttentionList(pageIndex);
	}

	/**
	 * Both are called because the same callbacks end a pull-to-refresh and a load-more.
	 */
	private void finishRefresh() {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
	}

	public void openNewsItem(NewsItemBean newDetail) {
		NewsNavigator.openNewsItemByType(getContext(), newDetail);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads page 1 only when logged in; unlike refreshData, hasMore is left as it was.
		if (requestCode == REQUEST_CODE_MY_ATTENTION
				|| requestCode == 2) {
			boolean isLogin = spHelper.getBoolean("isLogin", false);
			if (isLogin) {
				pageIndex = 1;
				loadAttentionList(pageIndex);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the not-logged-in layout reach the default branch and do nothing, so only the
		// login text opens the login screen.
		switch (v.getId()) {
			case R.id.rl_attention:// 我的关注
				startActivityForResult(new Intent(getActivity(),
								MyAttentionActivity.class),
						REQUEST_CODE_MY_ATTENTION);
				break;
			case R.id.tv_goto_login:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.iv_search:
				startActivity(new Intent(getActivity(),
						AttentionSearchActivity.class));
				break;
			default:
				break;
		}
	}
}
