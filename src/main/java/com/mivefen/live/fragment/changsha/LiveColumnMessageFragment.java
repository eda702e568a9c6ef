/*
 * Shows the messages of one live column as a paged list with pull-to-refresh, load-more and a sort
 * toggle with two orders. onCreate reads the live id, column, channel and live record from the
 * arguments set by the constructor. onCreateView builds the list and its listeners through
 * initViews, and onViewCreated then starts the first load. Every refresh, load-more and sort
 * change goes through loadMessages, which asks for page pageNo of 10 items for this live and
 * column in sortMode order. On the main thread it then replaces or extends messages and passes the
 * list to the adapter, so pageNo, sortMode, hasMore and messages are the state these callbacks
 * share.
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

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.model.databean.innerbean.LiveDetailChildTabs;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.adapter.changsha.ChangShaLiveMessageAdapter;
import com.mivefen.widget.highlightlayout.HighlightLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏互动消息详情页
 */
@SuppressLint("ValidFragment")
public class LiveColumnMessageFragment extends Fragment {

    //属性
    private HighlightLayout highlightLayout;
    private TextView emptyView;
    /**
     * Set to true at start, on each refresh and after each non-empty page; onLoadMore only
     * requests another page while it is true.
     */
    private boolean hasMore = true;
    private SmartRefreshLayout refreshLayout;
    /**
     * The list the adapter shows. It is rebuilt when page 1 arrives and appended to for later
     * pages, and the tap handlers index into it by adapter position.
     */
    private List<ChangShaLiveMessageBean> messages;
    private ChangShaLiveMessageAdapter adapter;
    private TextView toggleView;
    private String channel = "";
    private LinearLayoutManager layoutManager;
    /**
     * The 1-based page asked for next. Refresh and sort changes reset it to 1, and load-more
     * raises it before the request is sent.
     */
    private int pageNo = 1;
    private ListView listView;
    private float itemWidth;
    private float itemHeight;
    private Handler handler = new Handler();
    private String liveId;
    /**
     * 0 is the default order and 1 the reversed one; the value is sent to the server as it is.
     */
    private int sortMode = 0;
    private LiveDetailChildTabs column;
    private ChangShaNewsLive news;
    /**
     * Comment permission taken from the live record, which picks the adapter's display mode.
     */
    private int canComment;

    /**
     * The system uses this public no-argument constructor when it recreates the fragment, so all
     * state must come from the arguments.
     */
    public LiveColumnMessageFragment() {
    }

    //构造器
    public LiveColumnMessageFragment(String liveId, LiveDetailChildTabs column, String channel, ChangShaNewsLive news) {
        // The values are kept in the arguments, so a fragment the system recreates has them too.
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        args.putString("liveId", liveId);
        args.putSerializable("column", column);
        args.putString("channel", channel);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by the four-argument constructor; a null news throws two lines
        // below, when its comment flag is read.
        this.news = (ChangShaNewsLive) getArguments().getSerializable("news");
        this.liveId = getArguments().getString("liveId");
        this.column = (LiveDetailChildTabs) getArguments().getSerializable("column");
        this.channel = getArguments().getString("channel");
        this.canComment = news.getCanCommentLiveContent();
    }

    //初始化控件
    private void initViews(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        toggleView = view.findViewById(R.id.sort_toggle);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        listView = view.findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getActivity());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Item width is the screen width less 43dp and 10dp of margins. On a 1080 px screen at
        // density 3 that is 1080 - 129 - 30 = 921 px.
        itemWidth = metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, metrics) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        // The height keeps a 16:9 ratio, so 921 px wide gives 921 * 9 / 16 = 518.06 px as a float.
        itemHeight = itemWidth * 9 / 16;
        adapter = new ChangShaLiveMessageAdapter(getContext(), listView, itemWidth, itemHeight, liveId);
        adapter.setSourceName(channel);
        // Channel, comment mode and live title are handed to the adapter before the list gets it,
        // so the first rows are already drawn with them.
        adapter.setDisplayMode(this.canComment);
        adapter.setSourceId(this.news.getLiveTitle());
        listView.setAdapter(adapter);
        // Each new view starts in the default order, matching the toggle text set below.
        sortMode = 0;
        toggleView.setText(getString(R.string.sort_order_default));
        adapter.setItemActionListener(new ChangShaLiveMessageAdapter.LiveMessageActionListener() {
            @Override
            public void onItemAction(int position, int picPosition) {
                // Collects the upload path of every picture of the tapped message, in list order.
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int i = 0; i < messages.get(position).getPicUploadFileList().size(); i++) {
                    imagePaths.add(messages.get(position).getPicUploadFileList().get(i).getUploadFilePath());
                }

                // Each ImageInfo uses the same path as both original and thumbnail, so the preview
                // loads only one address per picture.
                List<ImageInfo> imageInfo = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    info.setOriginUrl(imagePaths.get(i));
                    info.setThumbnailUrl(imagePaths.get(i));
                    imageInfo.add(info);
                }
                // Opens the image preview, not full screen, at picPosition within the tapped
                // message's pictures.
                FSNewsImagePreview
                        .getInstance()
                        .setFullScreen(false)
                        .setContext(getContext())
                        //图片点击长按事件监听
                        .setImageLongClickListener(new preview.ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                // Returns true for every long press, whatever image is pressed.
                                return true;
                            }
                        })
                        .setPosition(picPosition)
                        .setFolderName("FSNews")
                        //设置需要预览的图片集合
                        .setImageInfoList(imageInfo)
                        //开启预览
                        .start();
            }

            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                // Only the first video of the tapped message is played, so the message must have
                // at least one; get(0) on an empty list throws.
                String url = messages.get(position).getVideoUploadFileList().get(0).getUploadFilePath();
                // replace swaps every occurrence of "https" in the path, not only the scheme, so
                // an https address is passed on as http.
                if (url.contains("https")) {
                    url = url.replace("https", "http");
                }
                intent.putExtra("videoUrl", url);
                startActivity(intent);
            }
        });

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sort change is refused while the layout is refreshing, with only a short
                // toast, so two first-page loads do not run at once from this toggle.
                if(refreshLayout.isRefreshing()){
                    ToastUtils2.showShortToastText(getContext(), "正在刷新，请稍候再试.");
                    return;
                }
                // Flips between the two orders: 0 becomes 1 and 1 becomes 0.
                if (sortMode == 0) {
                    sortMode = 1;
                } else {
                    sortMode = 0;
                }
                String toggleTitle = sortMode == 0 ? getString(R.string.sort_order_default) : getString(R.string.sort_order_reverse);
                toggleView.setText(toggleTitle);
                // Jumps the list to the top, so the first page of the new order is seen from its
                // start.
                listView.setSelection(0);
                // With pageNo at 1, onNext starts a new list instead of appending to the old
                // order's items.
                pageNo = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is enabled again here, because an empty page turns it off in onNext.
                hasMore = true;
                LiveColumnMessageFragment.this.refreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // pageNo is raised before the request; onError steps it back if the request
                    // fails.
                    pageNo++;
                    loadMessages();
                } else {
                    // Closes the load-more spinner that the layout started, since no request is
                    // made on this path.
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    LiveColumnMessageFragment.this.refreshLayout.setEnableLoadMore(false);
                    finishRefresh();
                }
            }
        });
    }

    private Runnable idleTask = new Runnable() {
        public void run() {



        }
    };

    //抓取数据
    private void loadMessages() {
        // The page this call asked for. onError compares it with the current pageNo, so a newer
        // request that has already moved pageNo is left alone.
        final int requestedPage = pageNo;
        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // callbacks below may touch views directly.
        NewsApiClient.getApiService(getContext()).listLiveMessagesByColumn(liveId, column.getCode(),sortMode, pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaLiveMessageBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaLiveMessageBean> bean) {
                        // Stops both spinners first, whichever one started the load, even when the
                        // reply has no data.
                        finishRefresh();
                        if (bean != null && bean.getData() != null) {
                            // An empty page turns load-more off. With 23 messages, pages 1 and 2
                            // bring 10 each, page 3 brings 3 and leaves it on, and page 4 brings 0
                            // and turns it off.
                            if (bean.getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Reads the current pageNo, not requestedPage. Page 1 starts a fresh
                            // list, so a refresh or sort change replaces what was shown.
                            if (pageNo == 1) {
                                messages = new ArrayList<>();
                            }
                            if (bean.getData().size() > 0) {
                                //有数据时追加到列表
                                messages.addAll(bean.getData());
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            // The adapter is handed the same list object after every page.
                            adapter.setLiveMessages(messages);
                            // The toggle is shown once there are messages. When the list is empty
                            // only the empty view is shown, and the toggle keeps its current
                            // visibility.
                            if (messages != null && messages.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                toggleView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed load-more steps pageNo back, so the next attempt asks for the
                        // same page again.
                        if (requestedPage > 1 && pageNo == requestedPage) {
                            pageNo--;
                        }
                        // The error path also closes the spinners, so the layout does not stay in
                        // its loading state.
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //结束加载或刷新
    private void finishRefresh() {
        // Calls both finish methods, so whichever of refresh or load-more is running is closed
        // without tracking which one it was.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_message, container, false);
        // The views and listeners are built here, before onViewCreated starts the first load that
        // uses them.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list for each new view, before the first page is requested.
        messages = new ArrayList<>();
        loadMessages();
    }

}
