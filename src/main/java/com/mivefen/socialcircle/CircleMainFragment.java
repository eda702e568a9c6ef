/*
 * Builds the social circle home tab, which holds a search bar, a banner, a strip of the user's
 * circles and a three-page pager with a tab indicator. loadLazyData runs from onReady, on
 * reconnect, after a successful login and on create or update events, and it fires three requests.
 * The user's circles fill circleLayout, isFirstCircle sets the static ClickTracker.needRefresh
 * flag, and the category dictionary rebuilds the pages. When that flag is set, the tab is
 * lazy-enabled and the user is logged in, showCirclePopup fetches all circles once and shows them
 * in a popup. Subscriptions added to disposables are cleared in onDestroy.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.ScaledTextTitleView;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialTalkLauncher;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.widget.circletopicpopupwindow.CircleTopicPopupWindow;
import com.mivefen.socialcircle.widget.socialcirclerectlayout.SocialCircleRectLayout;
import com.mivefen.widget.errorreconnectlayout.ErrorConnectLayout;
import com.mivefen.widget.searchview.SearchLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import router.ActivityNavigator;
import listener.SafeClickListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CircleMainFragment extends LazyFragment {
	
	private Toolbar toolbar;
	private View statusBarView;
	private com.mivefen.widget.simpechoosedialog.ChooseDialog chooseDialog;
	private ErrorConnectLayout errorLayout;
	private SocialCircleRectLayout circleLayout;
	private SearchLayout searchLayout;
	private ImageView bannerImage;
	private MagicIndicator indicator;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	private ArrayList<LazyFragment> fragments;
	private ArrayList<String> titles;
	private CommonNavigator navigator;
	private CommonNavigatorAdapter navigatorAdapter;
	private int normalColor;
	private int selectedColor;
	private int indicatorColor;
	/**
	 * These defaults are replaced in initViews by the dimension resources.
	 */
	private int selectedTextSize = 16;
	private int normalTextSize = 14;
	/**
	 * Updated by onPageSelected and reapplied by initPages, so rebuilding the pages after a reload
	 * keeps the tab the user was on.
	 */
	private int currentPage = 0;
	private List<CirDictData> circleCategories = new ArrayList<>();
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Colors are read here rather than at field init because they depend on AppConfig.themeMode at
	 * the time the pages are built; a mode above 1 replaces them with black, gray and black.
	 */
	private void initMagicIndicator() {

		normalColor = getContext().getResources().getColor(R.color.channel_text_normal);
		selectedColor = getContext().getResources().getColor(R.color.channel_text_selected);
		indicatorColor = getContext().getResources().getColor(R.color.channel_indicator);
		if (AppConfig.themeMode > 1) {
			selectedColor = Color.BLACK;
			normalColor = Color.GRAY;
			indicatorColor = Color.BLACK;
		}
		// 适配不同主题

		navigator = new CommonNavigator(getContext());
		CommonNavigatorAdapter indicatorAdapter = navigatorAdapter = new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// The adapter reads the titles field on each call, so it follows whatever list
				// initPages last assigned and reports zero pages while it is null.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setRoundRadius(10);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setColors(indicatorColor);
				// MODE_EXACTLY keeps the underline at a fixed 20dp regardless of the title's
				// width.
				indicator.setLineWidth(ScreenUtils.dp2px(context, 20.0F));
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int position) {
				ScaledTextTitleView titleView = new ScaledTextTitleView(context);
				titleView.setNormalColor(normalColor);
				titleView.setSelectedColor(selectedColor);
				// Titles start at the normal size; the selected size is not applied here.
				titleView.setTextSize(normalTextSize);
				titleView.setText(titles.get(position));
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Jumps without the scroll animation; the ViewPagerHelper binding then
						// moves the indicator to match.
						viewPager.setCurrentItem(position, false);
					}
				});
				return titleView;
			}
		};
		navigator.setAdapter(indicatorAdapter);
	}

	/**
	 * The three tab titles are fixed, and only one number is taken from the dictionary data: the
	 * id passed to the follow-list page.
	 */
	private void initPages(List<CirDictData> data) {
		titles = new ArrayList<>();
		fragments = new ArrayList<>();
		titles.add("广场");
		titles.add("关注");
		titles.add("话题");
		int likeCodeId = 0;
		for (int i = 0; i < data.size(); i++) {
			String codeText = data.get(i).getLabel();
			data.get(i).getValue();
			// An entry whose label contains this text overwrites likeCodeId, so the last such
			// entry wins; with no match, or with empty data, 0 is passed on.
			if (codeText.contains("关注")) {
				likeCodeId = data.get(i).getValue();
			} else if (!codeText.equals("最新")) {
				codeText.equals("最热");
			}
		}
		// Fragments are added in the same order as titles, because ChannelPagerAdapter pairs them
		// by index.
		CircleTabFragment circleTabFragment = new CircleTabFragment();
		SocialTalkListFragment likeTalkFragment = SocialTalkListFragment.newLoginInstance(likeCodeId);
		TopicFragment topicFragment = new TopicFragment();
		fragments.add(circleTabFragment);
		fragments.add(likeTalkFragment);
		fragments.add(topicFragment);
		// The navigator is rebuilt on each call, after titles is filled, so theme colors and
		// titles are taken fresh.
		initMagicIndicator();
		indicator.setNavigator(navigator);
		pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 10 is above the three pages, so every page stays alive once created.
		viewPager.setOffscreenPageLimit(10);
		ViewPagerHelper.bind(indicator, viewPager);
		// Restores the last selected tab, for example the topic page (2) after a reload.
		viewPager.setCurrentItem(currentPage);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Binds the views and sets up the reconnect, banner and search callbacks; it must run before
	 * any request callback touches these fields.
	 */
	private void initViews(View root) {
		statusBarView = root.findViewById(R.id.status_bar);
		StatusBarUtils.setStatusBarPadding(getContext(), statusBarView);
		circleLayout = root.findViewById(R.id.circle_rect_layout);
		searchLayout = root.findViewById(R.id.search_layout);
		indicator = root.findViewById(R.id.magic_indicator);
		viewPager = root.findViewById(R.id.view_pager);
		errorLayout = root.findViewById(R.id.error_connect_layout);
		errorLayout.setOnErrorConnectCallBack(new ErrorConnectLayout.ReconnectListener() {
			@Override
			public void onReconnect() {
				// A reconnect reruns the whole load, including the circle strip and the
				// first-entry check.
				loadLazyData();
			}
		});
		bannerImage = root.findViewById(R.id.banner_image);
		BaseRequestOptions<RequestOptions> options = new RequestOptions();
		options.transform(AppConfig.themeTransformation());
		ImageLoader2.load(getContext(), R.drawable.banner).apply(options).into(bannerImage);
		bannerImage.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				// A user who is not logged in is sent to the login screen instead of the talk
				// screen.
				if (!LoginHelper.isLoggedIn(getContext())){
					LoginHelper.openLoginActivity(getContext());
					return;
				}
				SocialTalkLauncher.launchTalk(getActivity(),1);
			}
		});

		searchLayout.bindNewsType("搜索感兴趣的内容", "", new SearchLayout.OnSearchLayoutListener() {
			@Override
			public void onAvatarClick(View view) {
				ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_me.MineActivity");
				//埋点统计
				FSMediaStatisticHelper.trackHomeMyAccountClick(getContext(), FSMediaStatisticHelper.PAGE_NAME.LEMON_CIRCLE.value());
			}

			@Override
			public void onSearch(String keyWord, String mediaType) {
				ActivityNavigator.startActivity(getContext(), SocialCircleSearchResultActivity.class);
			}

		});

		// getDimension returns pixels as a float, and the cast drops the fraction, for example
		// 16.5 becomes 16.
		selectedTextSize = (int) getResources().getDimension(R.dimen.channel_text_size_selected);
		normalTextSize = (int) getResources().getDimension(R.dimen.channel_text_size_normal);
	}

	/**
	 * Runs only while ClickTracker.needRefresh is set, and asks for page 1 with 100 rows of all
	 * circles. On content it shows them in a popup anchored to the status bar view and then logs
	 * the entry; otherwise it shows the server message.
	 */
	private void showCirclePopup() {
		if (ClickTracker.needRefresh) {
			// The flag is cleared before the request, so repeated calls from onResume or
			// setLazyEnabled do not start a second popup, and a failed request is not retried
			// until checkFirstCircle sets the flag again.
			ClickTracker.needRefresh = false;
			JSONObject jb = new JSONObject();
			try {
				jb.put("page", 1);
				jb.put("rows", 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jb.toString());
			ApiClient.getService(getContext()).getAllCircleList(requestBody).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
						@Override
						public void onSubscribe(Disposable d) {
							// Tracked so onDestroy can dispose a request still in flight.
							disposables.add(d);

						}

						@Override
						public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> resultBaseBean) {
							if (resultBaseBean != null && resultBaseBean.getData() != null && resultBaseBean.getData().getContent() != null) {
								List<CirCircle> data = resultBaseBean.getData().getContent();
								new CircleTopicPopupWindow(getContext())
										.showCircles(statusBarView, data);
								// The entry is logged only after the popup is shown, and its
								// response and errors are ignored.
								ApiClient.getService(getContext()).logCircleEntry()
										.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new Observer<FSNewsResultBaseBean>() {
											@Override
											public void onSubscribe(Disposable d) {

											}

											@Override
											public void onNext(FSNewsResultBaseBean resultBaseBean) {

											}

											@Override
											public void onError(Throwable e) {

											}

											@Override
											public void onComplete() {

											}
										});
							} else {
								ToastUtils2.showShortToastText(getContext(), resultBaseBean.getMsg());
							}

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	/**
	 * Reached from onResume, checkFirstCircle and the login event; the popup needs all three
	 * conditions: enabled, logged in and the flag set.
	 */
	@Override
	public void setLazyEnabled(boolean lazyEnabled) {
		super.setLazyEnabled(lazyEnabled);
		if (lazyEnabled) {
			if (LoginHelper.isLoggedIn(getContext())) {
				if (ClickTracker.needRefresh) {
					showCirclePopup();
				}
			}
		}
	}

	/**
	 * Requests the current user's circles for the strip; a null body or data, or a failed request,
	 * makes the strip INVISIBLE so it still keeps its space.
	 */
	private void loadTopCircles() {
		JSONObject jb = new JSONObject();
		try {
			jb.put("code", "sys_talk_category_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jb.toString());
		ApiClient.getService(getContext()).getCircleByUserId(requestBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);

			}

			@Override
			public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> resultBaseBean) {
				if (resultBaseBean == null || resultBaseBean.getData() == null) {
					circleLayout.setVisibility(View.INVISIBLE);
					return;
				}
				circleLayout.setVisibility(View.VISIBLE);
				circleLayout.setData(resultBaseBean.getData().getContent());
			}

			@Override
			public void onError(Throwable e) {
				circleLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Asks whether the user enters the circle for the first time; the answer sets the popup flag,
	 * and the popup shows at once while this tab is enabled.
	 */
	private void checkFirstCircle() {
		ApiClient.getService(getContext()).isFirstCircle().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);

			}

			@Override
			public void onNext(FSNewsResultBaseBean resultBaseBean) {
				// True only when data is a Number whose int value is 1, so 1 or 1.0 gives true,
				// while 0, null or the string "1" gives false.
				ClickTracker.needRefresh = resultBaseBean.getData() instanceof Number
						&& ((Number) resultBaseBean.getData()).intValue() == 1;
				// Passes back the current enabled state, so nothing changes except that the popup
				// check runs with the new flag.
				setLazyEnabled(isLazyEnabled());
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Only create and update events reload the tab, and a detached fragment ignores them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCircleOperatorEvent(MessageEvent event) {
		if (!isDetached()) {
			int code = event.getCode();
			if (code == MessageEvent.TYPE_CREATE || code == MessageEvent.TYPE_UPDATE) {
				loadLazyData();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_circle_main, container, false);
		initViews(root);
		// The guard avoids a second registration when the view is created again, since
		// unregistering happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposes the tracked requests so their callbacks do not reach views after destruction.
		disposables.clear();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the enabled state on return, so a popup flagged while the fragment was away
		// gets shown.
		if (isLazyEnabled()) {
			setLazyEnabled(true);
		}
	}

	@Override
	public void onReady() {
		loadLazyData();
	}

	@Override
	public void onInvisible() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStringEvent(EventMessage event) {
		// A successful login reloads all data and rechecks the popup, which needs a logged-in
		// user.
		if (event.getCode() == EventMessage.TYPE_LOGIN) {
			boolean isLogin = event.isSuccess();
			if (isLogin) {
				loadLazyData();
				if (isLazyEnabled()) {
					setLazyEnabled(true);
				}
			}
		}
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Starts the circle strip and first-entry requests alongside the category dictionary request;
	 * the three callbacks are independent and may arrive in any order.
	 */
	@Override
	protected void loadLazyData() {
		loadTopCircles();
		checkFirstCircle();
		JSONObject jb = new JSONObject();
		try {
			jb.put("code", "sys_talk_category_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jb.toString());
		ApiClient.getService(getContext()).getDictByCode(requestBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);

			}

			@Override
			public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> resultBaseBean) {
				// Any response, even one without content, hides the reconnect layout and shows the
				// banner again.
				bannerImage.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				if (resultBaseBean != null && resultBaseBean.getData() != null && resultBaseBean.getData().getContent() != null
						&& !resultBaseBean.getData().getContent().isEmpty()) {
					// Only the first wrapper's dictionary data is used.
					circleCategories = resultBaseBean.getData().getContent().get(0).getDictDatas();
					initPages(circleCategories);
				} else {
					ToastUtils2.showShortToastText(getContext(), resultBaseBean.getMsg());
				}
			}

			@Override
			public void onError(Throwable e) {
				// A failed dictionary request hides the banner and shows the reconnect layout,
				// whose callback reruns this method.
				bannerImage.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onComplete() {

			}
		});
	}

}
