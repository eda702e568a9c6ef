/*
 * Shows the live messages of one channel as a paged list, with pull-to-refresh, load-more and a
 * switch between two sort orders. onCreate reads the arguments, onCreateView inflates the layout
 * and wires the adapter and listeners through initViews, and onViewCreated starts the first load.
 * Every load goes through loadMessages, which cancels any request still running and fetches page
 * pageNumber, 10 items at a time, in sortOrder. Page 1 rebuilds liveMessages and later pages
 * append to it. Tapping pictures opens a full-screen preview, and tapping a video item starts
 * LiveVideoActivity.
 */
package com.mivefen.live.fragment.changsha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.adapter.changsha.ChangShaLiveMessageAdapter;
import com.mivefen.widget.highlightlayout.HighlightLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChangShaLiveFragment extends Fragment {
    /**
     * Backing list handed to the adapter; the item handlers index into it by adapter position, so
     * it must hold the same items the adapter shows.
     */
    private List<ChangShaLiveMessageBean> liveMessages;

    private ListView listView;
    private LinearLayoutManager layoutManager;
    private ChangShaLiveMessageAdapter messageAdapter;

    /**
     * onLoadMore checks this before asking for the next page; when it is false it shows the
     * oldest-item toast and turns load-more off instead.
     */
    private boolean hasMore = true;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private TextView sortButton;

    private String channelType;

    private String channelId = "";
    /**
     * One-based page index: refresh and the sort toggle reset it to 1, load-more increments it,
     * and a failed load steps it back.
     */
    private int pageNumber = 1;
    /**
     * Copied from liveMsg in onCreate and passed to the adapter as its display mode.
     */
    private int commentMode;
    private float itemWidth;
    private float itemHeight;
    /**
     * Either 0 or 1, sent to the API unchanged; the sort button flips it.
     */
    private int sortOrder = 0;

    private HighlightLayout highlightLayout;
    /**
     * Subscription of the running request, kept so the next load or onDestroyView can cancel it.
     */
    private Disposable loadDisposable;
    private Handler handler = new Handler();
    private Runnable placeholderTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    private ChangShaNewsLive newsLive;

    public ChangShaLiveFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment the system recreates after process death
     * has them too. liveMsg must not be null because its comment mode is read in onCreate.
     */
    public ChangShaLiveFragment(String channelType, RecyclerView.OnScrollListener scrollListener, String sourceId, ChangShaNewsLive liveMsg) {
        Bundle args = new Bundle();
        args.putSerializable("liveMsg", liveMsg);
        args.putString("channelType", channelType);
        args.putString("sourceId", sourceId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are set by the time initViews hands
        // channelType, channelId and commentMode to the adapter.
        newsLive = (ChangShaNewsLive) getArguments().getSerializable("liveMsg");
        this.channelType = getArguments().getString("channelType");
        channelId = getArguments().getString("sourceId");
        commentMode = newsLive.getCanCommentLiveContent();
    }

    private void initViews(View root) {
        emptyView = (TextView) root.findViewById(R.id.tv_empty_view);
        emptyView.setVisibility(View.GONE);

        sortButton = root.findViewById(R.id.live_sort_button);
        refreshLayout = root.findViewById(R.id.live_news_refresh_layout);
        listView = root.findViewById(R.id.live_news_list_view);
        layoutManager = new LinearLayoutManager(getActivity());
        //计算图片显示的宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Usable width is the screen width minus 43dp and 10dp; on a 1080px screen at density 3
        // that gives 1080 - 129 - 30 = 921px, and the 16:9 height below is 921 * 9 / 16 =
        // 518.0625px.
        itemWidth = (float) metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, metrics) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        itemHeight = itemWidth * 9 / 16;
        messageAdapter = new ChangShaLiveMessageAdapter(getContext(), listView, itemWidth, itemHeight, channelType);
        messageAdapter.setSourceName(channelId);
        messageAdapter.setDisplayMode(commentMode);
        listView.setAdapter(messageAdapter);

        //默认获取顺序
        sortOrder = 0;
        // Label for sortOrder 0; the sort button's click handler switches between this string and
        // the sorted one.
        sortButton.setText(getString(R.string.ls_news_list_page_sort_to_reversed_text));
        messageAdapter.setItemActionListener(new ChangShaLiveMessageAdapter.LiveMessageActionListener() {

            @Override
            public void onItemAction(int pos, int index) {
                // Collects the picture paths of the tapped message; each ImageInfo uses the same
                // path as origin and thumbnail, and index chooses which picture opens first.
                List<String> imagesCollector = new ArrayList<>();
                for (int i = 0; i < liveMessages.get(pos).getPicUploadFileList().size(); i++) {
                    imagesCollector.add(liveMessages.get(pos).getPicUploadFileList().get(i).getUploadFilePath());
                }
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (int i = 0; i < imagesCollector.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    info.setOriginUrl(imagesCollector.get(i));
                    info.setThumbnailUrl(imagesCollector.get(i));
                    imageInfos.add(info);
                }
                // The preview opens with its download button hidden, and the long-click listener
                // returns true, so long presses are consumed.
                FSNewsImagePreview.getInstance()
                        .setShowDownButton(false)
                        .setContext(getContext())
                        .setLongClickListener(new preview.ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                return true;
                            }
                        })
                        .setIndex(index)
                        .setFolderName("FSNews")
                        .setImageInfoList(imageInfos)
                        .start();
            }

            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                // Plays the first video file of the message, so the message must have at least one
                // entry in its video list.
                String url = liveMessages.get(position).getVideoUploadFileList().get(0).getUploadFilePath();
                intent.putExtra("videoUrl", url);
                startActivity(intent);
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加载过程中，不允许点击排序按钮
                if (refreshLayout.isRefreshing()) {
                    ToastUtils2.showShortToastText(getContext(), "正在刷新，请稍候再试.");
                    return;
                }
                if (sortOrder == 0) {
                    sortOrder = 1;
                } else {
                    sortOrder = 0;
                }
                String sortText = sortOrder == 0 ? getString(R.string.ls_news_list_page_sort_to_reversed_text) :
                        getString(R.string.ls_news_list_page_sort_to_sorted_text);
                sortButton.setText(sortText);
                // Scrolls back to the top and reloads from page 1, so the new order replaces the
                // whole list instead of being appended.
                listView.setSelection(0);

                pageNumber = 1;
                loadMessages();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh turns load-more back on, since an empty page or a load-more past the end
                // may have turned it off.
                hasMore = true;
                ChangShaLiveFragment.this.refreshLayout.setEnableLoadMore(true);
                pageNumber = 1;
                loadMessages();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    pageNumber++;
                    loadMessages();
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.ls_news_detail_is_oldest);
                    ChangShaLiveFragment.this.refreshLayout.setEnableLoadMore(false);
                    finishRefresh();
                }

            }
        });
    }

    private void loadMessages() {
        // Cancelling the earlier request keeps its response from arriving after the newer one and
        // overwriting the list.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // The request runs on the io scheduler and its callbacks on the main thread, because they
        // touch views.
        NewsApiClient.getApiService(getContext()).listImportantLiveMessages(channelType, sortOrder, pageNumber, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaLiveMessageBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                loadDisposable = d;
            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaLiveMessageBean> value) {
                // Indicators stop first whatever the result; a null body or null data leaves the
                // list and views unchanged.
                finishRefresh();
                if (value != null && value.getData() != null) {
                    // An empty page turns load-more off; on page 1 it also leaves a fresh empty
                    // list, so the empty view appears.
                    if (value.getData().size() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // Page 1 replaces the list, so after a sort toggle the first 10 items are in
                    // the new order; page 3 adds up to 10 more to the 20 already shown.
                    if (pageNumber == 1) {
                        liveMessages = new ArrayList<>();
                    }
                    if (value.getData().size() > 0) {
                        liveMessages.addAll(value.getData());
                        refreshLayout.setEnableLoadMore(true);
                        hasMore = true;
                    }
                    messageAdapter.setLiveMessages(liveMessages);
                    // The sort button is only made visible once the list has items; until then its
                    // visibility comes from the layout.
                    if (null == liveMessages || liveMessages.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        sortButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed load-more steps the page back, so the next attempt asks for it again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                finishRefresh();
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.ls_data_load_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Stops both indicators, because a load may have been started by refresh, by load-more, or by
     * neither.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews needs the inflated views, so it runs here before the view is returned.
        View root = inflater.inflate(R.layout.ls_fragment_changsha_live, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load runs with pageNumber still 1 and sortOrder 0, so its response replaces
        // this list.
        liveMessages = new ArrayList<>();
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        // Cancels the running request so its callbacks cannot touch the views of a destroyed
        // hierarchy.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

}
