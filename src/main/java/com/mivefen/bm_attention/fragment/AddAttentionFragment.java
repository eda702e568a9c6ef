/*
 * Shows a paged list of source hosts that the user can open or subscribe to, using
 * AddAttentionAdapter inside a SmartRefreshLayout. onCreateView builds the views first;
 * onViewCreated then reads the "id" argument, creates the CompositeDisposable, loads page 1 and
 * registers with EventBus. Subscribe and unsubscribe results update the tapped item in place and
 * post a TYPE_ATTENTION_CHANGED event stamped with this fragment's hashCode. onStringEvent ignores
 * the fragment's own posts and applies changes announced by other screens. Later pages are
 * appended to items, and page 1 replaces the list.
 */
package com.mivefen.bm_attention.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity;
import com.mivefen.bm_attention.adapter.AddAttentionAdapter;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import callback.ResultCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAttentionFragment extends BaseFragment {

    private AddAttentionAdapter adapter;
    /**
     * The list handed to the adapter: a fresh list is created when page 1 loads and later pages
     * are appended to it, so the adapter and the subscribe updates work on the same objects.
     */
    private List<ChangShaMediaItem> items;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private CompositeDisposable disposables;

    private String userId;
    private TextView emptyView;

    /**
     * Paging state shared by the refresh listener and loadPage: page is the last page requested,
     * and hasMore says whether another load-more request is worth sending.
     */
    private boolean hasMore = true;
    private int page = 1;
    /**
     * One event object is reused for every subscription change this fragment posts; its success
     * flag and event code are set again before each post.
     */
    private EventMessage attentionEvent = new EventMessage(EventMessage.TYPE_ATTENTION_CHANGED);


    /**
     * Sends the subscribe request for one host, and the progress shown by onSubscribeClick is
     * dismissed on both outcomes. A null body on success counts as no change: no local update and
     * no event.
     */
    private void subscribeHost(int position, String hostId) {
        InteractionApiHelper.fetchSourceHostOperator(getContext(), hostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>(){

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean data) {
                dismissProgress();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean data) {
                dismissProgress();
                if (data == null) return;
                updateSubscribeState(hostId, position, true);
                attentionEvent.setSuccess(true);
                attentionEvent.setEventCode(String.valueOf(AddAttentionFragment.this.hashCode()));
                EventBus.getDefault().post(attentionEvent);
            }

        });
    }


    /**
     * Mirrors a confirmed server change locally instead of reloading: the count moves by one and
     * the subscribed flag becomes 1 or 0. Example: a count of 12 becomes 13 when subscribing, and
     * unsubscribing brings it back to 12. Member points are requested only when subscribing. The
     * position is the index captured when the row was bound, so it must still point at the same
     * item.
     */
    private void updateSubscribeState(String hostId, int position, boolean subscribe) {
        int subscribeNum = items.get(position).getSubscribeNum();
        if (subscribe) {
            items.get(position).setSubscribeNum(subscribeNum + 1);
            items.get(position).setHasSubscribed(1);
            PointTaskManager.getInstance().doMemberPoint(getContext(),  6, new TaskSubmitInfo(hostId));
        } else {
            items.get(position).setSubscribeNum(subscribeNum - 1);
            items.get(position).setHasSubscribed(0);
        }
        // Redraws only this row, so its button text, selection and count refresh.
        adapter.notifyItemRangeChanged(position, 1);
    }


    private void initViews(View view) {
        emptyView = view.findViewById(R.id.tv_null);
        refreshLayout = view.findViewById(R.id.swipe_view);
        recyclerView = view.findViewById(R.id.recyc_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new AddAttentionAdapter();
        adapter.setListener(new AddAttentionAdapter.AttentionActionListener() {
            @Override
            public void onItemClick(int postion, ChangShaMediaItem item) {
                Bundle bundle = new Bundle();
                bundle.putString("newUserId", item.getSourceHostId());
                bundle.putInt("media_position", postion);
                bundle.putSerializable("attention_result_bean", item);
                ActivityNavigator.startActivity(getActivity(), ChangShaAttentionInformationActivity.class, bundle);
            }

            @Override
            public void onSubscribeClick(int position, ChangShaMediaItem item) {
                // A logged-out user is sent to the login screen, opened by class name, and no
                // request is made.
                boolean isLoggedin = LoginHelper.isLoggedIn(getContext());
                if (isLoggedin) {
                    showProgress();
                    // The item's current flag picks the direction, so each tap toggles the
                    // subscription.
                    if (item.isSubscribed()) {
                        unsubscribeHost(position, item.getSourceHostId());
                    } else {
                        subscribeHost(position, item.getSourceHostId());
                    }
                } else {
                    ActivityNavigator.startActivity(getContext(),
                            "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // pull to refresh
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh resets paging to the first page; because page is back to 1, onNext
                // will replace items rather than append.
                hasMore = true;
                page = 1;
                loadPage(page);
            }

            // load more
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // hasMore comes from the last onNext. When it is false, the spinner is stopped and
                // load more is turned off until a later load that returns items turns it back on.
                if (hasMore){
                    page +=1;
                    loadPage(page);
                }else {
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefreshing();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }


    private void unsubscribeHost(int position, String hostId) {
        InteractionApiHelper.queryOperatorBySourceHost(getContext(), hostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>(){

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean data) {
                dismissProgress();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean data) {
                dismissProgress();
                if (data == null) return;
                updateSubscribeState(hostId, position, false);
                attentionEvent.setSuccess(true);
                attentionEvent.setEventCode(String.valueOf(AddAttentionFragment.this.hashCode()));
                EventBus.getDefault().post(attentionEvent);
            }

        });
    }

    public static AddAttentionFragment newInstance(String id){
        AddAttentionFragment fragment = new AddAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests one page of 10 hosts on the io scheduler and handles the result on the main thread.
     * The disposable is added to disposables so that onDestroy can cancel a request still in
     * flight.
     */
    private void loadPage(final int page) {
        // id "0" queries with type 1, any other id with type -1
        int userId = -1;
        if (TextUtils.equals("0", this.userId)){
            userId = 1;
        }
        NewsApiClient.getApiService(getContext())
                .listSourceHosts(userId, this.userId,"",
                        page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaMediaItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull
                                               ChangShaCommonListResultBean<ChangShaMediaItem> changShaMediaItemLisResultBean) {
                        finishRefreshing();
                        // Load more stays enabled only while the latest page returned at least one
                        // item, so paging continues until a page comes back empty. Example: pages
                        // 1 and 2 return 10 items each and page 3 returns none, so hasMore becomes
                        // false and the next pull-up shows the no-more toast.
                        hasMore = false;
                        refreshLayout.setEnableLoadMore(false);
                        if (changShaMediaItemLisResultBean != null && changShaMediaItemLisResultBean.getData() != null){
                            List<ChangShaMediaItem> data =
                                changShaMediaItemLisResultBean.getData();
                            if (data!=null && data.size()>0){
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            // The page field, not the parameter, decides the reset; loading page 1
                            // starts a new list, so a refresh drops the earlier pages.
                            if (AddAttentionFragment.this.page == 1) {
                                items=new ArrayList<>();
                            }
                            items.addAll(data);
                            adapter.setItems(items);
                        }
                        // The empty view follows the whole list rather than the latest page, so an
                        // empty later page leaves the existing rows visible.
                        if ((items == null) || (items.size() == 0)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error, a failed later page moves the page counter back, so the same
                        // page is requested again on the next load more.
                        if (page > 1 && AddAttentionFragment.this.page == page) {
                            AddAttentionFragment.this.page = page - 1;
                        }
                        finishRefreshing();
                        ToastUtils2.showShortToastText(getActivity(),getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends both the pull-to-refresh and the load-more animations, since either gesture may have
     * started this load.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_attention, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any page request still in flight and removes the EventBus registration made in
        // onViewCreated.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage result) {
        int type = result.getType();
        FsLog.logLong("添加关注页onEventMainThread000: " + result.getType());
        String securityKey = result.getEventCode();
        String thisKey = String.valueOf(hashCode());
        if (type == EventMessage.TYPE_ATTENTION_CHANGED) {
            // skip events posted by this fragment itself
            if (TextUtils.equals(securityKey, thisKey)) {
                return;
            }
            if (result.isSuccess()) {
                Map<String, Object> map = result.getParams();
                if (map != null && map.containsKey("media_position")) {

                    // The value is cast from Object to int, so it must have been stored as an
                    // Integer.
                    int article_position = (int) map.get("media_position");

                    if ((items != null) && (items.size() > article_position) && (items.get(
                            article_position) != null)) {
                        ChangShaMediaItem resultBean =
                                (ChangShaMediaItem) map.get("attention_result_bean");
                        items.set(article_position, resultBean);
                        adapter.notifyItemRangeChanged(article_position, 1);

                    }
                }
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The disposable container must exist before loadPage runs, because its onSubscribe adds
        // to it.
        disposables = new CompositeDisposable();
        userId = getArguments().getString("id");
        loadPage(page);
        // The guard prevents a second registration when onViewCreated runs again for a recreated
        // view while the same fragment instance stays registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }
}
