/*
 * Shows the buy entries for one live detail tab and turns a tap on an entry into a confirm popup,
 * a share popup or an in-app page. loadBuyList fetches JSON from the URL in the LiveDetailTabs
 * argument on a background task, parses it with Gson, drops timed entries that fail the time
 * check, and gives the result to the adapter. A click stores the tapped entry in beanClick, and
 * the confirm handlers (onConfirm here and copyListener) read that field later, so it must be set
 * before either runs. The tips field is shared: it starts from the arguments, click cases and
 * showCopyDialog overwrite it, and whatever it last held is what the next popup falls back to.
 */
package com.mivefen.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.base.widget.pop.ShareLinkPopup;
import com.mivefen.live.R;
import com.mivefen.live.adapter.LiveBuyAdapter;
import com.mivefen.live.model.LiveBuyBean;
import router.ActivityNavigator;
import helper.NavigationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveBuyFragment extends PagedRefreshFragment implements
        ConfirmPopup.ConfirmListener {

    private LiveBuyAdapter mAdapter;
    private List<LiveBuyBean> dataList;
    private TextView nodataTV;

    /**
     * title heads every popup. tips is the fallback popup text for entries without tips of their
     * own, and it changes as popups are shown. newsUrl is what onConfirm copies when an entry has
     * neither link nor content.
     */
    private String title = "";
    private String tips = "";
    private String newsUrl = "";
    /**
     * Holds the URL the list is fetched from; doInBackground reads it off the main thread.
     */
    private LiveDetailTabs data;
    private ShareLinkPopup sharePopup;
    private ConfirmPopup confirmPopup;
    private ConfirmPopup copyPopup;
    private Gson gson = new Gson();
    /**
     * The entry from the last click, read by onConfirm and copyListener when the user confirms;
     * null until the first click.
     */
    private LiveBuyBean beanClick;

    /**
     * Reads the arguments newInstance wrote, under the same keys, with tips under "string", then
     * sets up the list and its click handling. Runs from onCreateView, so the adapter exists
     * before onViewCreated starts the first load.
     */
    private void initViews(View rootView) {
        data = (LiveDetailTabs) getArguments().getSerializable("data");
        tips = getArguments().getString("string");
        title = getArguments().getString("title");
        newsUrl = getArguments().getString("newsUrl");
        nodataTV = rootView.findViewById(R.id.tv_empty);
        nodataTV.setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mAdapter = new LiveBuyAdapter();
        mAdapter.setOnItemClickListener(new ResultCallback<LiveBuyBean>() {
            @Override
            public void onResult(LiveBuyBean bean) {
                // From here on, this click and both confirm handlers work on what getCopyBean
                // returned, not on bean itself.
                beanClick = bean.getCopyBean();
                // The type picks the action. 1 opens a copy-and-open popup. 2 opens the link at
                // once or goes through showCopyDialog. 3 copies and goes home via showCopyDialog.
                // 4 opens the share popup with getSmallweixin. Any other type goes to
                // showCopyDialog.
                switch (beanClick.getType()) {
                    case "1":
                        // copyPopup is never assigned, so confirmPopup is rebuilt on every click
                        if (copyPopup == null) {
                            confirmPopup = new ConfirmPopup(getContext());
                        }
                        tips = "请复制该口令打开淘宝购买";
                        String tipShow = !TextUtils.isEmpty(beanClick.getTips()) ? bean.getTips() : tips;
                        // copyListener, not this fragment, receives the confirm, so confirming
                        // copies the content and calls openTaobao instead of running onConfirm's
                        // link-type switch.
                        confirmPopup.showWithButtons(((Activity) getContext()).getWindow().getDecorView(),
                                title, tipShow, "复制并打开", "取消", copyListener);
                        break;
                    case "2":
                        // With no link type, the entry opens straight in SimpleH5Activity without
                        // a popup, using the link or, if that is empty, the content.
                        if (TextUtils.isEmpty(beanClick.getLinkType())) {
                            String linkUrl = beanClick.getLink();
                            if (TextUtils.isEmpty(linkUrl)) {
                                linkUrl = beanClick.gettContent();
                            }
                            Bundle b = new Bundle();
                            b.putString("url", linkUrl);
                            b.putBoolean("isShowShare", false);
                            ActivityNavigator.startActivity(getContext(), "com.mivefen.main_activity.SimpleH5Activity", b);
                        } else {
                            dispatchBean(beanClick);
                        }
                        break;
                    case "3":
                        tips = "请复制链接，在微信中打开";
                        // Link type 1 makes onConfirm copy the link and go home; if the entry also
                        // has a link, showCopyDialog overwrites tips with the same text anyway.
                        beanClick.setLinkType("1");
                        dispatchBean(beanClick);
                        break;
                    case "4":
                        // Passes the current tips field, which may still hold the argument text or
                        // text left by an earlier click.
                        showWeixinPopup(beanClick.getSmallweixin(), tips);
                        break;
                    default:
                        showCopyDialog(beanClick);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void dispatchBean(LiveBuyBean bean) {
        showCopyDialog(bean);
    }

    /**
     * Puts everything into the arguments so that initViews can read it back; the tips value is
     * stored under the key "string".
     */
    public static LiveBuyFragment newInstance(LiveDetailTabs data, String title, String tips, String newsUrl) {
        LiveBuyFragment liveBuyFragment = new LiveBuyFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("string", tips);
        args.putString("title", title);
        args.putString("newsUrl", newsUrl);
        liveBuyFragment.setArguments(args);
        return liveBuyFragment;
    }

    /**
     * onViewCreated, loadData and loadMore all call this, and every call fetches the same URL;
     * onSuccess then uses pageIndex to decide whether to replace the list or append to it.
     */
    private void loadBuyList() {
        BackgroundTaskManager.BackgroundTask myBackgroundTask = new BackgroundTaskManager.BackgroundTask(new BackgroundTaskManager.BackgroundTaskCallback<List<LiveBuyBean>>() {

            @Override
            public void onSuccess(List<LiveBuyBean> resultBean) {
                finishLoading();
                // hasMore is cleared and loading and refresh are finished on every success, before
                // the null check, so a null result still ends both.
                hasMore = false;
                finishRefresh(false);
                if (resultBean == null) {
                    return;
                }
                if (resultBean.size() > 0) {
                    nodataTV.setVisibility(View.GONE);
                } else {
                    nodataTV.setVisibility(View.VISIBLE);
                }
                // Page 1 starts a new list; any other page appends to the existing one, or
                // creates it when page 1 failed.
                if (pageIndex == 1 || dataList == null) {
                    dataList = new ArrayList<>();
                }
                if (resultBean.size() > 0) {
                    nodataTV.setVisibility(View.GONE);
                    dataList.addAll(resultBean);
                } else {
                    nodataTV.setVisibility(View.VISIBLE);
                }
                // The adapter always gets the whole accumulated list, not just the new page; after
                // an empty page 1 that is an empty list.
                mAdapter.setItems(dataList);
            }

            @Override
            public void onFailure(String message) {
                finishLoading();
            }

            @Override
            public void onStart() {

            }
        }) {

            @Override
            protected Object doInBackground() {
                // An empty response skips parsing and leaves result as the empty list created
                // below.
                String liveBuyResult = StringUtils2.fetchUrl(data.getUrl());
                List<LiveBuyBean> result = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(liveBuyResult)) {
                        Type type = new TypeToken<List<LiveBuyBean>>() {
                        }.getType();
                        // If fromJson throws, the catch leaves result as the empty list. If it
                        // returns null, filtering is skipped and null is returned.
                        result = gson.fromJson(liveBuyResult, type);
                    }
                    if (result != null) {
                        // drop items whose time has not been reached yet
                        for (int i = result.size() - 1; i > -1; i--) {
                            // The loop walks from the end so that removals never shift the items
                            // still to visit: with 3 items, removing index 2 leaves 0 and 1 in
                            // place. Entries with an empty time are always kept.
                            LiveBuyBean liveBuyBean = result.get(i);
                            String time = liveBuyBean.getTime();
                            if (!TextUtils.isEmpty(time)) {
                                if (!TimeFormatter2.isNotFuture(time)) {
                                    result.remove(i);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        };
        BackgroundTaskManager.getInstance().submit(myBackgroundTask);
    }

    /**
     * Chooses the confirm label from the link type and also rewrites the shared tips field: types
     * 2 and 3 get an open label, and any other non-empty type gets copy-and-open. An entry missing
     * either the link type or the link gets copy-and-open and leaves tips unchanged. The entry's
     * own tips take priority over the field. The fragment is the listener, so confirming lands in
     * onConfirm, which reads beanClick, not resultBean.
     */
    public void showCopyDialog(LiveBuyBean resultBean) {
        if (confirmPopup == null) {
            confirmPopup = new ConfirmPopup(getContext());
        }
        String okTips = "";
        if (TextUtils.isEmpty(resultBean.getLinkType()) || TextUtils.isEmpty(resultBean.getLink())) {
            okTips = "复制并打开";
        } else {
            switch (resultBean.getLinkType()) {
                case "2":
                    tips = "请复制链接，在淘宝中打开";
                    okTips = "打开";
                    break;
                case "3":
                    tips = "是否跳转至京东？";
                    okTips = "打开";
                    break;
                default:
                    tips = "请复制链接，在微信中打开";
                    okTips = "复制并打开";
            }
        }
        String tipShow = !TextUtils.isEmpty(resultBean.getTips()) ? resultBean.getTips() : tips;
        confirmPopup.showWithButtons(((Activity) getContext()).getWindow().getDecorView(),
                title, tipShow, okTips, "取消", this);
    }

    /**
     * One ShareLinkPopup, created on first use, is reused for every later call.
     */
    public void showWeixinPopup(String weixinId, String tip) {
        if (sharePopup == null) {
            sharePopup = new ShareLinkPopup(getContext());
        }
        sharePopup.show(((Activity) getContext()).getWindow().getDecorView(),
                weixinId, tip);
    }

    /**
     * Acts on beanClick and uses its content when the link is empty.
     */
    @Override
    public void onConfirm() {
        String linkUrl = beanClick.getLink();
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = beanClick.gettContent();
        }
        // A null link type is switched on as an empty string, so it reaches the default case
        // instead of throwing.
        switch (beanClick.getLinkType() == null ? "" : beanClick.getLinkType()) {
            case "1": {
                ClipboardUtils.copyToClipboard(getContext(), linkUrl);
                NavigationHelper.goHome(getContext());
            }
            break;
            case "2": {
                NavigationHelper.openTaobao(getContext(), linkUrl);
            }
            break;
            case "3": {
                try {
                    int xiegangIndex = linkUrl.lastIndexOf("/");
                    int pointIndex = linkUrl.lastIndexOf(".");
                    // The id is the text between the last slash and the last dot: "a/b/12345.html"
                    // gives 12345. If there is no dot after the last slash, or the link is null,
                    // substring throws and the catch shows the bad-link toast.
                    String id = linkUrl.substring(linkUrl.lastIndexOf("/") + 1, linkUrl.lastIndexOf("."));
                    NavigationHelper.openJd(getContext(), id);
                } catch (Exception e) {
                    ToastUtils2.showShortToastText(getContext(), "商品链接不合规范");
                    e.printStackTrace();
                }
            }
            break;
            default:
                // When both link and content are empty, newsUrl is copied instead and the app goes
                // home, so no empty page is opened.
                if (TextUtils.isEmpty(linkUrl)) {
                    linkUrl = newsUrl;
                    ClipboardUtils.copyToClipboard(getContext(), linkUrl);
                    NavigationHelper.goHome(getContext());
                    return;
                }
                Bundle b = new Bundle();
                b.putString("url", linkUrl);
                b.putBoolean("isShowShare", false);
                ActivityNavigator.startActivity(getContext(), "com.mivefen.main_activity.SimpleH5Activity", b);
        }
    }

    @Override
    public void onCancel() {

    }


    /**
     * Confirm handler for type-1 popups, the only place it is passed. It copies the entry's
     * content with a toast and passes the same content to openTaobao, without looking at the link
     * or the link type.
     */
    private ConfirmPopup.ConfirmListener copyListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            ClipboardUtils.copyToClipboardAndToast(getContext(), beanClick.gettContent(), "口令已复制"); NavigationHelper.openTaobao(getContext(), beanClick.gettContent());
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The first load starts here, after onCreateView has built the adapter that onSuccess fills.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBuyList();
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    /**
     * Refresh and load-more run the same fetch; only pageIndex, read in onSuccess, makes the two
     * differ.
     */
    @Override
    protected void loadData() {
        loadBuyList();
    }

    @Override
    protected void loadMore() {
        loadBuyList();
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_buy_list, container, false);
        initViews(rootView);
        return rootView;
    }
}
