/*
 * Shows the home feed: a paged list of news items in a RecyclerView under a pull-to-refresh
 * layout, with a carousel item and a recommended-media item spliced into the first page. Each full
 * load is a chain of three requests, each run on an IO thread and handled on the main thread:
 * loadHomeChannel fills swiperBean, loadRecommendation fills recommendation, and loadFirstPage
 * resets page to 1 and calls loadNews, which merges those two fields into page one. Load-more
 * calls loadNews directly with the next page number, and hasMore decides whether another page is
 * requested. Every subscription goes into disposables so that onDestroy can cancel whatever is
 * still running, and adapter playback is paused when the list is hidden or paused, when it scrolls
 * back to its top, and when an item is opened.
 */
package com.mivefen.bm_home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.HomeInfo;
import com.mivefen.base.model.databean.RecommendationMediasBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DensityUtil;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.activity.NewsTypeSearchActivity;
import com.mivefen.widget.recycleview.FrequencyListHelper;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import router.ActivityNavigator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Title: 默认首页 <br>
 */
@SuppressWarnings("FieldCanBeLocal")
public class HomeChannelFragment extends LazyFragment {


    private LinearLayout searchLayout;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AutoPlayAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DividerItemDecoration itemDecoration;

    /**
     * Set through setLoadingView, which newInstance calls, and may be null; when present it is
     * reset on each refresh, and it is attached as a scroll listener only if it is already set
     * when initViews runs.
     */
    private ChannelCallback callback;
    /**
     * Makes only the first loadNews call of this instance show the progress indicator; later loads
     * only have their refresh or load-more indicator finished by finishRefresh.
     */
    private boolean firstLoad = true;
    /**
     * Cleared at the start of every successful response and set again only when that page brought
     * items; onLoadMore reads it to choose between requesting the next page and reporting that
     * there is no more content.
     */
    private boolean hasMore = true;
    /**
     * Number of the last page requested, starting at 1; load-more increments it before the request
     * and onError rolls it back when that request fails.
     */
    private int page = 1;
    /**
     * Carousel item of type 21 built by loadHomeChannel; it keeps its previous value when a later
     * channel response has no positive result.
     */
    private NewsItemBean swiperBean;
    private List<NewsItemBean> newsList;
    /**
     * Recommended-media data from loadRecommendation; null until that request returns, and
     * unchanged when the request fails.
     */
    private RecommendationMediasBean recommendation;
    /**
     * Holds every request subscription of this fragment; clear() in onDestroy disposes them all
     * but leaves the container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Requests one page of 10 home items and merges it into newsList. The page argument is the
     * number requested, while the callbacks read the page field, so the two can differ if a
     * refresh resets the field while an older request is still in flight.
     */
    private void loadNews(final int page) {
        if (firstLoad) {
            showProgress();
            firstLoad = false;
        }
        // The popup registered under this activity's hash code is disabled while the request runs
        // and is re-enabled 250 ms after a response with a positive result.
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }
        Observable<FSNewsResultBaseBean<HomeInfo>> observable = ApiClient.getApiService(getActivity()).getHome(page, 10);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HomeInfo>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposables.add(d);
                               }

                               @Override
                               public void onNext(FSNewsResultBaseBean<HomeInfo> response) {
                                   // A response finishes both the refresh and the load-more
                                   // indicators, whichever of them started this load.
                                   dismissProgress();
                                   finishRefresh();
                                   // No further pages are assumed until this response proves that
                                   // it has items.
                                   hasMore = false;
                                   if (response != null && response.getData() != null) {
                                       if (response.getResult() > 0) {
                                           // An empty feed, with zero total pages and no items,
                                           // turns off load-more and drops the divider decoration.
                                           if (response.getData().getFrequencyPage().getTotalPages() == 0 && response.getData().getFrequencyPage().getFrequencyDTOList().size() == 0) {
                                               refreshLayout.setEnableLoadMore(
                                                       false);
                                               recyclerView.removeItemDecoration(itemDecoration);
                                           } else {
                                               // The decoration is removed first so that it is
                                               // present only once.
                                               recyclerView.removeItemDecoration(itemDecoration);
                                               recyclerView.addItemDecoration(itemDecoration);
                                           }
                                           // Page one replaces the list, so a refresh shows only
                                           // fresh items; later pages append to it.
                                           if (HomeChannelFragment.this.page == 1) {
                                               newsList = new ArrayList<>();
                                           }
                                           // Covers a later page arriving before any first page
                                           // has built the list.
                                           if (newsList == null) {
                                               newsList = new ArrayList<>();
                                           }
                                           if (response.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                               if (HomeChannelFragment.this.page == 1) {
                                                   // The cast assumes that the DTO list holds
                                                   // NewsItemBean objects; a leading type 14 item is
                                                   // turned into type 20, and this happens on page one
                                                   // only.
                                                   NewsItemBean firstBean = (NewsItemBean) response.getData().getFrequencyPage().getFrequencyDTOList().get(0);
                                                   if (firstBean.getType() == 14) {
                                                       firstBean.setType(20);
                                                   }
                                               // The helper runs before the carousel and
                                               // recommendation inserts, so the indexes used below
                                               // count anything it has added.
                                               FrequencyListHelper.insertNewsSetsIntoFrequency(HomeChannelFragment.this.page, response.getData());
                                                   // The carousel becomes the second entry, right after
                                                   // the first item, and only if it has at least one
                                                   // slide.
                                                   if (swiperBean != null && swiperBean.getSwiperItemBeans() != null && swiperBean.getSwiperItemBeans().size() > 0) {
                                                       response.getData().getFrequencyPage().getFrequencyDTOList().add(1, swiperBean);
                                                   }
                                                   if (recommendation != null && recommendation.getNewUserList() != null && recommendation.getNewUserList().size() > 0) {
                                                       NewsItemBean newsItemBean = new NewsItemBean();
                                                       newsItemBean.setType(112);
                                                       newsItemBean.setRecommendationMediaList(recommendation.getNewUserList());
                                                       // The recommendation entry goes at index 7, or at
                                                       // the end of a shorter list: with 12 items it
                                                       // becomes the eighth entry, and with 5 items it is
                                                       // appended as the sixth.
                                                       int index = response.getData().getFrequencyPage().getFrequencyDTOList().size() < 7 ? response.getData().getFrequencyPage().getFrequencyDTOList().size() : 7;
                                                       response.getData().getFrequencyPage().getFrequencyDTOList().add(index, newsItemBean);
                                                   }
                                               }
                                               // Only a non-empty page sets hasMore and re-enables
                                               // load-more, so an empty later page ends paging.
                                               newsList.addAll(response.getData().getFrequencyPage().getFrequencyDTOList());
                                               hasMore = true;
                                               refreshLayout.setEnableLoadMore(
                                                       true);
                                           }

                                           // The whole list is handed to the adapter every time,
                                           // and the empty label shows only when no item has been
                                           // loaded at all.
                                           adapter.setItems(newsList);
                                           if (null != newsList && newsList.size() == 0) {
                                               emptyView.setVisibility(View.VISIBLE);
                                           } else {
                                               emptyView.setVisibility(View.GONE);
                                           }
                                           // On page one, playback is paused immediately and again
                                           // inside the delayed task; both branches re-enable the
                                           // popup after the same 250 ms delay.
                                           if (HomeChannelFragment.this.page == 1) {
                                               adapter.pauseAll();
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       adapter.pauseAll();
                                                       if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                                           PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                                       }
                                                   }
                                               }, 250);
                                           } else {
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                                           PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                                       }
                                                   }
                                               }, 250);
                                           }
                                       } else if (response.getResult() < 0) {
                                           ToastUtils2.showCenterToast(getActivity(), response.getMsg());
                                       }
                                   }
                               }

                               @Override
                               public void onError(Throwable err) {
                                   dismissProgress();
                                   FsLog.logLong("ChannelFragmentOnError: " + err.toString());
                                   // The field is rolled back only when this request was for a
                                   // later page and the field still holds that number. For
                                   // example, a failed request for page 3 sets it to 2, but if a
                                   // refresh has since reset it to 1, it is left alone.
                                   if (page > 1 && HomeChannelFragment.this.page == page) {
                                       HomeChannelFragment.this.page = page - 1;
                                   }
                                   finishRefresh();
                                   ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }


    /**
     * Stores the callback before any view exists, so that initViews can attach it as a scroll
     * listener.
     */
    public static HomeChannelFragment newInstance(ChannelCallback callback) {
        HomeChannelFragment fragment = new HomeChannelFragment();
        fragment.setLoadingView(callback);
        return fragment;
    }


    /**
     * Every full reload ends here, so page one is always the page that carries the carousel and
     * the recommendation.
     */
    private void loadFirstPage() {
        this.page = 1;
        loadNews(page);
    }

    /**
     * Fetches recommended media for new users and then loads page one whether or not the request
     * succeeded, so a failure here only leaves recommendation as it was.
     */
    private void loadRecommendation() {
        JSONObject params = new JSONObject();

        Observable<FSNewsResultBaseBean<RecommendationMediasBean>> observable = ApiClient.getApiService(getActivity()).getNewUserPushRecommendations();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<RecommendationMediasBean>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposables.add(d);
                               }

                               @Override
                               public void onNext(FSNewsResultBaseBean<RecommendationMediasBean> response) {
                                   // A response with null data sets recommendation to null, which
                                   // loadNews treats as nothing to insert.
                                   if (response != null) {
                                       recommendation = response.getData();
                                   }
                                   loadFirstPage();
                               }

                               @Override
                               public void onError(Throwable err) {
                                   FsLog.logLong("---onError:" + err.toString());
                                   loadFirstPage();
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }

    /**
     * First step of every full load. It builds the carousel from the channel response and
     * continues with loadRecommendation, or goes straight to page one when the response or its
     * data is null.
     */
    private void loadHomeChannel() {

        Observable<FSNewsResultBaseBean<HomeChannelInfo>> observable = ApiClient.getApiService(getActivity()).getHomeChannel();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposables.add(d);
                               }

                               @Override
                               public void onNext(FSNewsResultBaseBean<HomeChannelInfo> response) {
                                   if (response != null && response.getData() != null) {
                                       if (response.getResult() > 0) {
                                           // A positive result always replaces swiperBean, even
                                           // when the slide list is empty, and loadNews then skips
                                           // the insert.
                                           swiperBean = new NewsItemBean();
                                           swiperBean.setType(21);
                                           List<NewsItemBean> swiperItemBeans = new ArrayList<>();
                                           response.getData().getFrequencyPage().getFrequencyDTOList();
                                           if (response.getData() != null && response.getData().getFrequencyPage() != null && response.getData().getFrequencyPage().getFrequencyDTOList() != null) {
                                               swiperItemBeans.addAll(response.getData().getFrequencyPage().getFrequencyDTOList());
                                           }
                                           swiperBean.setSwiperItemBeans(swiperItemBeans);
                                       }
                                       // Continuing here rather than calling loadFirstPage keeps
                                       // the order channel, recommendation, page one.
                                       loadRecommendation();
                                       return;
                                   }
                                   // A null response or null data skips the recommendation step
                                   // and leaves both carousel and recommendation as they were.
                                   loadFirstPage();
                               }

                               @Override
                               public void onError(Throwable err) {
                                   FsLog.logLong("---onError:" + err.toString());
                                   // A failed channel request keeps the chain going, so the feed
                                   // still loads, without a fresh carousel.
                                   loadRecommendation();
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }


    /**
     * Binds the views and wires the adapter, refresh and scroll listeners; it runs from
     * onCreateView, so these view fields are null before the view is created.
     */
    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.tv_null);
        searchLayout = rootView.findViewById(R.id.ll_search);
        // The search bar is given a fixed 50 dp height and then hidden, so its click handler fires
        // only if something makes it visible again.
        ViewGroup.LayoutParams params = searchLayout.getLayoutParams();
        params.height = DensityUtil.dp2px(getActivity(), 50.0F);
        searchLayout.setLayoutParams(params);
        searchLayout.setVisibility(View.GONE);

        refreshLayout = rootView.findViewById(R.id.swipe_view);
        recyclerView = rootView.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new DividerItemDecoration(getActivity());
        adapter = new AutoPlayAdapter(AppConfig.screenType > 1);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean itemResultBean) {
                onItemClick(itemResultBean);
            }
        });

        recyclerView.setAdapter(adapter);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), NewsTypeSearchActivity.class);
            }
        });
        // Load-more stays off until loadNews receives a page with items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                // callback may be null when the fragment was built without one.
                if (HomeChannelFragment.this.callback != null) {
                    HomeChannelFragment.this.callback.reset();
                }
                hasMore = true;
                // A refresh restarts the whole chain rather than only page one, so the carousel
                // and recommendations are fetched again.
                loadHomeChannel();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    HomeChannelFragment.this.page++;
                    loadNews(page);
                } else {
                    // When the last page came back empty, load-more is switched off and the user
                    // is told there is nothing more; finishRefresh still stops the pulled-up
                    // indicator.
                    HomeChannelFragment.this.refreshLayout.setEnableLoadMore(
                            false);
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });
        // ChannelCallback is registered as a RecyclerView scroll listener and receives the same
        // scroll events as the pause listener below.
        if (callback != null) {
            recyclerView.addOnScrollListener(this.callback
            );
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动停止时暂停当前播放
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the code checks position 1, or position 0 when at most two
                // rows are visible, and pauses everything if that item is laid out. For example,
                // with rows 0 to 4 visible, position 1 is found and playback pauses; with rows 5
                // and 6 visible, position 0 is not laid out and nothing pauses.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getChildCount() > 0) {
                        int lastItemPosition = 1;
                        if (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() <= 1) {
                            lastItemPosition = 0;
                        }
                        if (layoutManager.findViewByPosition(lastItemPosition) != null) {
                            adapter.pauseAll();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * True for type 14, the type that loadNews renames to 20 when it heads page one.
     */
    private boolean isSpecialType(NewsItemBean newsItemBean) {
        return newsItemBean.getType() == 14;
    }

    /**
     * Ends both indicators, because either a pull-down or a pull-up may have started the current
     * load.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void setLoadingView(ChannelCallback view) {
        this.callback = view;
    }

    @Override
    public void onInvisible() {
        // The null check covers a call made before initViews has created the adapter.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    /**
     * when item click
     */
    public void onItemClick(NewsItemBean itemBean) {
        // Items of types 3 and 7 open without pausing the current playback; every other type
        // pauses all players first.
        int type = itemBean.getType();
        if(type != 3 && type != 7) {
            adapter.pauseAll();
        }
        NewsNavigator.openNewsItemFiltered(getContext(), itemBean);

    }



    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vp_channel, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Runs the base cleanup and cancels the requests of this fragment that are still in
     * flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();

    }


    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen pauses playback in the same way as onInvisible.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadLazyData() {
        // First load of the fragment; it starts the same request chain as a pull-to-refresh.
        loadHomeChannel();
    }

    @Override
    protected void lazyLoad() {

    }
}
