/*
 * Shows a live column's detail screen: a 16:9 video player or cover image at the top, a one-tab
 * indicator with the column name, and a paged, sortable list of live messages loaded from the
 * network. initViews reads the intent extras, builds the column data, sizes the media area and
 * wires the tap, sort and refresh handlers. setupListeners then binds the header, builds the
 * indicator and requests the first page. pageIndex, sortOrder, hasMore and messageList are shared
 * by the refresh and load-more callbacks, the sort button and loadMessages, which replaces the
 * list on page 1 and appends to it on later pages. Tapping message pictures opens an image
 * preview, tapping a message video opens a separate player activity, and the share button builds a
 * share model from the column data.
 */
package com.mivefen.live.activity.changsha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.innerbean.LiveDetailChildTabs;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.BoldTextTitleView;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveMessageBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.live.R;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.adapter.changsha.ChangShaLiveMessageAdapter;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import listener.SafeClickListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import preview.ImageLongClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ChangShaLiveColumnDetailActivity extends BasePlayerActivity {


    /**
     * Set from the column data in bindDetail. When it is empty the cover image is shown instead,
     * and tapping the player area only toggles the menu panel.
     */
    private String videoUrl = "";
    private String videoPath = "";
    private String coverUrl = "";
    /**
     * Read from the "liveState" extra, defaulting to 0. bindDetail passes false to setFullScreen
     * only when this equals 1, and true for every other value.
     */
    private int liveState = 0;


    private android.view.View statusBar;
    private LinearLayout menuLayout;
    private TextView titleView;
    private Button actionButton;
    private ImageView shareButton;
    private FrameLayout playerContainer;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private MagicIndicator tabIndicator;

    private CommonNavigator commonNavigator;

    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int tabPadding;
    private int indicatorMargin;

    private ArrayList<String> tabTitles = new ArrayList<>();

    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Column data for the single tab. After initViews it is never null, and loadMessages,
     * bindDetail and share read its code, video, image and share fields.
     */
    private LiveDetailChildTabs childTabs;


    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;

    private ChangShaLiveMessageAdapter messageAdapter;
    /**
     * Rows shown by the adapter. The item callbacks index into it by adapter position, so its
     * order must match the list on screen.
     */
    private List<ChangShaLiveMessageBean> messageList;

    private LinearLayoutManager layoutManager;

    /**
     * Media size inside a message row, computed once in initViews and handed to the adapter.
     */
    private float itemWidth;
    private float itemHeight;

    private int canComment;

    private String liveId;
    private String title;

    private LinearLayout controlPanel;

    /**
     * Gates onLoadMore: true requests the next page, false shows a no-more-data toast and turns
     * load-more off.
     */
    private boolean hasMore = true;

    private NewsSharePopup shareHelper;

    private TextView sortButton;

    private String selfId = "";

    /**
     * One-based page number, sent with a page size of 10. Refresh and sort reset it to 1,
     * load-more advances it, and onError steps a failed load-more back.
     */
    private int pageIndex = 1;

    /**
     * Sent with every request. 0 pairs with the normal sort label and 1 with the reversed one; the
     * sort button toggles it.
     */
    private int sortOrder = 0;


    /**
     * Reached only through checkNetworkAndPlay, after the network check has passed.
     */
    private void playVideo() {
        this.getPlayerWidget().playUrl(videoUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.changsha_live_column_detail_activity;
    }

    @Override
    protected void setupListeners() {
        // Refreshes the player configuration and removes any listener from the player stored under
        // this context's hash code, the same key the player-area tap uses to look it up.
        this.getPlayerWidget().updateConfig();
        PlayerManager.getInstance().getPlayer(this.asContext().hashCode()).setPlayerListener(null);

        // Order matters: bindDetail and initIndicator use views and childTabs set in initViews,
        // and loadMessages needs childTabs, refreshLayout and messageAdapter to exist already.
        bindDetail();

        initIndicator();

        loadMessages();

    }


    private void loadMessages() {
        // Requests one page for this live id, column code, sort order and page index. pageIndex is
        // read when the request is built, so callers must update it before calling.
        NewsApiClient.getApiService(this.asContext()).listLiveMessagesByColumn(this.liveId, this.childTabs.getCode(), this.sortOrder, this.pageIndex, 10)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaLiveMessageBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaLiveMessageBean> messageListResultBean) {

                        // Stops the refresh or load-more spinner before any early return, so a
                        // null response still clears the indicator.
                        ChangShaLiveColumnDetailActivity.this.finishRefresh();

                        if (messageListResultBean == null || messageListResultBean.getData() == null)
                            return;

                        // An empty page turns load-more off on the layout; a non-empty page below
                        // turns it back on.
                        if (messageListResultBean.getData().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }

                        // Page 1 starts a fresh list, so refresh and sort replace the rows instead
                        // of adding to them. Example: page 1 with 10 items followed by page 2 with
                        // 4 items gives 14 rows.
                        if (ChangShaLiveColumnDetailActivity.this.pageIndex == 1 || messageList == null) {
                            ChangShaLiveColumnDetailActivity.this.messageList = new ArrayList<>();
                        }

                        if (messageListResultBean.getData().size() > 0) {
                            ChangShaLiveColumnDetailActivity.this.messageList.addAll(messageListResultBean.getData());
                            refreshLayout.setEnableLoadMore(true);
                            hasMore = true;
                        }

                        // The adapter gets the current list even when nothing was added. A first
                        // page with zero items leaves an empty list, so the empty view is shown.
                        messageAdapter.setLiveMessages(messageList);
                        if (ChangShaLiveColumnDetailActivity.this.messageList != null && ChangShaLiveColumnDetailActivity.this.messageList.size() > 0) {
                            ChangShaLiveColumnDetailActivity.this.emptyView.setVisibility(View.GONE);
                            // The sort button only becomes visible once at least one message has
                            // loaded.
                            sortButton.setVisibility(View.VISIBLE);
                        } else {
                            ChangShaLiveColumnDetailActivity.this.emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure a load-more's advanced page index is rolled back, so the next
                        // load-more requests the same page again.
                        if (ChangShaLiveColumnDetailActivity.this.pageIndex > 1) {
                            ChangShaLiveColumnDetailActivity.this.pageIndex--;
                        }
                        ChangShaLiveColumnDetailActivity.this.finishRefresh();
                        ToastUtils2.showShortToastText(ChangShaLiveColumnDetailActivity.this.asContext(), getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        return this.playerContainer;
    }

    @Override
    protected void initViews() {

        this.statusBar = this.findViewById(R.id.statusBar);
        StatusBarUtils.setupStatusBarView(this.asContext(), statusBar);

        // The serializable "data" extra wins. Only when it is absent are the "liveColumn", "name"
        // and "shareUrl" extras put into a new object, so childTabs is never null after this
        // block.
        this.childTabs = (LiveDetailChildTabs) this.getIntent().getSerializableExtra("data");
        if (this.childTabs == null) {
            this.childTabs = new LiveDetailChildTabs();
            String columnCode = this.getIntent().getStringExtra("liveColumn");
            String columnName = this.getIntent().getStringExtra("name");
            String shareUrl = this.getIntent().getStringExtra("shareUrl");
            this.childTabs.setCode(columnCode);
            this.childTabs.setName(columnName);
            this.childTabs.setShareUrl(shareUrl);
        }

        // tabTitles gets exactly one entry, so the indicator shows a single tab titled with the
        // column name.
        this.tabTitles.add(this.childTabs.getName());

        this.liveId = this.getIntent().getStringExtra("liveId");
        this.title = this.getIntent().getStringExtra("title");

        this.videoPath = this.getIntent().getStringExtra("liveVideoPath");
        this.coverUrl = this.getIntent().getStringExtra("liveCover");
        this.liveState = this.getIntent().getIntExtra("liveState", 0);

        this.canComment = this.getIntent().getIntExtra("canComment", 0);

        // The statistics call uses the intent title, falling back to the column name when the
        // title is null or empty.
        FSMediaStatisticHelper.trackInfoPageWithContent(
                this.asContext(),
                this.liveId,
                TextUtils.isEmpty(title) ? this.childTabs.getName() : this.title,
                FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value(),
                this.childTabs.getShareUrl());

        this.menuLayout = this.findViewById(R.id.menuLayout);
        this.titleView = this.findViewById(R.id.titleView);
        this.actionButton = this.findViewById(R.id.actionButton);
        this.shareButton = this.findViewById(R.id.shareButton);
        this.playerContainer = this.findViewById(R.id.playerContainer5);

        // This uses the same view id as menuLayout, so controlPanel and menuLayout refer to one
        // panel, toggled by both the player area and the cover image.
        this.controlPanel = this.findViewById(R.id.menuLayout);
        // The panel starts hidden, so the first tap shows it.
        this.controlPanel.setVisibility(View.INVISIBLE);

        this.playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is a video, the panel toggle also shows or hides the player's own
                // controls. If the player reports it is locked, only the panel changes.
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (controlPanel.getVisibility() == View.VISIBLE) {
                        controlPanel.setVisibility(View.INVISIBLE);
                        if (!PlayerManager.getInstance().getPlayer(ChangShaLiveColumnDetailActivity.this.asContext().hashCode()).isLocked())
                            PlayerManager.getInstance().getPlayer(ChangShaLiveColumnDetailActivity.this.asContext().hashCode())
                                    .setControlsVisible(false);
                    } else {
                        controlPanel.setVisibility(View.VISIBLE);
                        if (!PlayerManager.getInstance().getPlayer(ChangShaLiveColumnDetailActivity.this.asContext().hashCode()).isLocked())
                            PlayerManager.getInstance().getPlayer(ChangShaLiveColumnDetailActivity.this.asContext().hashCode())
                                    .setControlsVisible(true);
                    }
                } else {
                    if (controlPanel.getVisibility() == View.VISIBLE) {
                        controlPanel.setVisibility(View.INVISIBLE);
                    } else {
                        controlPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        this.coverLayout = this.findViewById(R.id.coverLayout);
        this.coverImage = this.findViewById(R.id.coverImage);
        // Toggles the same panel as the player-area tap; this is the tap target used when no video
        // is bound.
        this.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // 16:9 area across the full screen width
        int targetWidth = ScreenUtils.getScreenWidth(this);
        // The division truncates before the multiply: a 1080 px width gives 1080 / 16 = 67, then
        // 67 * 9 = 603 px, not 607.5. The cover image, cover layout and player container all get
        // this size.
        int targetHeight = targetWidth / 16 * 9;

        this.coverImage.getLayoutParams().width = targetWidth;
        this.coverImage.getLayoutParams().height = targetHeight;

        this.coverLayout.getLayoutParams().width = targetWidth;
        this.coverLayout.getLayoutParams().height = targetHeight;

        this.playerContainer.getLayoutParams().width = targetWidth;
        this.playerContainer.getLayoutParams().height = targetHeight;

        this.tabIndicator = this.findViewById(R.id.tabIndicator);

        this.actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ChangShaLiveColumnDetailActivity.this.finishWithAnimation();
            }
        });

        this.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ChangShaLiveColumnDetailActivity.this.share();
            }
        });


        this.emptyView = (TextView) this.findViewById(R.id.emptyView);
        this.sortButton = (TextView) this.findViewById(R.id.sortButton);

        this.refreshLayout = this.findViewById(R.id.refreshLayout);


        this.listView = this.findViewById(R.id.list);

        this.layoutManager = new LinearLayoutManager(this.asContext());

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Row media width is the screen width minus 43dp and 10dp. At 1080 px and density 3 that
        // is 1080 - 129 - 30 = 921 px, and the float height is 921 * 9 / 16 ≈ 518.06 px.
        this.itemWidth = dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, dm)
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        this.itemHeight = this.itemWidth * 9 / 16;

        this.messageAdapter = new ChangShaLiveMessageAdapter(
                this.asContext(),
                this.listView,
                this.itemWidth,
                this.itemHeight,
                this.liveId);

        // The source name and canComment (as the display mode) are set before the adapter is
        // attached to the list.
        this.messageAdapter.setSourceName(this.selfId);
        this.messageAdapter.setDisplayMode(this.canComment);

        this.listView.setAdapter(this.messageAdapter);

        // Every screen opens in sort order 0, with the matching normal label.
        this.sortOrder = 0;
        this.sortButton.setText(getString(R.string.sort_mode_normal));
        messageAdapter.setItemActionListener(new ChangShaLiveMessageAdapter.LiveMessageActionListener() {
            @Override
            public void onItemAction(int position, int currentItem) {
                // Collects the upload paths of the tapped message's pictures, in their stored
                // order.
                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < ChangShaLiveColumnDetailActivity.this.messageList.get(position).getPicUploadFileList().size(); i++) {
                    imageList.add(ChangShaLiveColumnDetailActivity.this.messageList.get(position).getPicUploadFileList().get(i).getUploadFilePath());
                }

                List<ImageInfo> imageInfoList = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    // The same URL serves as both the original and the thumbnail.
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imageList.get(i));
                    imageInfo.setThumbnailUrl(imageList.get(i));
                    imageInfoList.add(imageInfo);
                }

                // Opens the preview at the tapped picture, currentItem, with no indicator. The
                // long-press handler returns true, so long presses are consumed and do nothing.
                FSNewsImagePreview.getInstance()
                        .setShowIndicator(false)
                        .setContext(ChangShaLiveColumnDetailActivity.this.asContext()).setLongClickListener(new ImageLongClickListener() {
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        return true;
                    }
                }).setPosition(currentItem).setSourceTag("FSNews").setImageList(imageInfoList).show();
            }

            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(ChangShaLiveColumnDetailActivity.this.asContext(), LiveVideoActivity.class);
                // The message's first video upload is the one opened, passed to LiveVideoActivity
                // under the "videoUrl" extra.
                String videoUrl = ChangShaLiveColumnDetailActivity.this.messageList.get(position).getVideoUploadFileList().get(0).getUploadFilePath();
                intent.putExtra("videoUrl", videoUrl.contains("https") ? videoUrl.replace("https", "http") : videoUrl);
                ChangShaLiveColumnDetailActivity.this.startActivity(intent);
            }
        });

        this.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While refreshLayout.isRefreshing() reports true, the toggle is refused with a toast, so
                // sortOrder and the button text stay unchanged.
                if (refreshLayout.isRefreshing()) {
                    ToastUtils2.showShortToastText(ChangShaLiveColumnDetailActivity.this.asContext(), "正在刷新，请稍候再试.");
                    return;
                }

                // Flips between 0 and 1; any value other than 0 becomes 0.
                if (ChangShaLiveColumnDetailActivity.this.sortOrder == 0) {
                    ChangShaLiveColumnDetailActivity.this.sortOrder = 1;
                } else {
                    ChangShaLiveColumnDetailActivity.this.sortOrder = 0;
                }
                String sortTitle = ChangShaLiveColumnDetailActivity.this.sortOrder == 0 ? getString(R.string.sort_mode_normal) : getString(R.string.sort_mode_reversed);
                ChangShaLiveColumnDetailActivity.this.sortButton.setText(sortTitle);

                // Scrolls to the top and reloads from page 1, so the reordered list replaces the
                // old rows and starts at its first item.
                ChangShaLiveColumnDetailActivity.this.listView.setSelection(0);

                ChangShaLiveColumnDetailActivity.this.pageIndex = 1;
                ChangShaLiveColumnDetailActivity.this.loadMessages();
            }
        });

        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets hasMore, re-enables load-more and restarts at page 1.
                hasMore = true;
                ChangShaLiveColumnDetailActivity.this.refreshLayout.setEnableLoadMore(true);
                ChangShaLiveColumnDetailActivity.this.pageIndex = 1;
                ChangShaLiveColumnDetailActivity.this.loadMessages();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // The page is advanced before the request; onError steps it back if the
                    // request fails.
                    ChangShaLiveColumnDetailActivity.this.pageIndex++;
                    ChangShaLiveColumnDetailActivity.this.loadMessages();
                } else {
                    // No request is sent in this branch, so the spinner is ended here directly.
                    ToastUtils2.showShortToast(ChangShaLiveColumnDetailActivity.this.asContext(), R.string.no_more_data);
                    ChangShaLiveColumnDetailActivity.this.refreshLayout.setEnableLoadMore(false);
                    ChangShaLiveColumnDetailActivity.this.finishRefresh();
                }
            }
        });

    }

    private void bindDetail() {
        // The header title comes from the column's share title, not from the intent title.
        this.titleView.setText(this.childTabs.getShareTitle());

        this.videoUrl = this.childTabs.getVideo();
        // With a video, playback starts only if the network is up, but the player area is shown
        // and the cover hidden either way. Without a video, the cover loads from the column image,
        // or from the "liveCover" extra when that image is empty.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            checkNetworkAndPlay();
            getPlayerWidget().getRootView().setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
        } else {
            getPlayerWidget().getRootView().setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);

            String imageUrl = this.childTabs.getImage();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = this.coverUrl;
            }

            ImageLoader2.load(asContext(), imageUrl).into(coverImage);
        }

        // The player controls start hidden in both branches; the player-area tap reveals them.
        getPlayerWidget().setControlsVisible(false);

        if (this.liveState == 1) {
            getPlayerWidget().setFullScreen(false);
        } else {
            getPlayerWidget().setFullScreen(true);
        }
    }

    private void initIndicator() {
        this.commonNavigator = new CommonNavigator(this.asContext());

        // Colors and padding are cached in fields because the title views are built later, inside
        // the adapter callbacks.
        this.normalColor = this.asContext().getResources().getColor(R.color.tab_normal);
        this.selectedColor = this.asContext().getResources().getColor(R.color.tab_selected);
        this.indicatorColor = this.asContext().getResources().getColor(R.color.tab_indicator);

        this.tabPadding = ScreenUtils.dpToPx(this.asContext(), 15);
        this.indicatorMargin = ScreenUtils.dpToPx(this.asContext(), 8);

        this.navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows tabTitles, which holds one entry here, so getTitleView is
                // asked for index 0 only.
                return ChangShaLiveColumnDetailActivity.this.tabTitles == null ? 0 : ChangShaLiveColumnDetailActivity.this.tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 20dp line with rounded ends under the selected title.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTextTitleView titleView = new BoldTextTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setPadding(tabPadding, 0, tabPadding, 0);
                titleView.setText(tabTitles.get(index));
                return titleView;
            }
        };

        // The adapter is attached to the navigator, and then the navigator to the indicator view.
        this.navigatorAdapter.notifyDataSetChanged();
        this.commonNavigator.setAdapter(this.navigatorAdapter);
        this.tabIndicator.setNavigator(this.commonNavigator);
    }


    private void checkNetworkAndPlay() {
        // 检查网络是否可用
        final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.asContext());
        if (isNetworkAvailable) {
            playVideo();
        }
    }


    /**
     * The same loader serves both refresh and load-more, so both spinners are ended without
     * tracking which gesture started the request.
     */
    private void finishRefresh() {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause. It is the no-argument counterpart of the content-tagged
        // statistics call made in initViews.
        FSMediaStatisticHelper.trackInfoPage();
    }

    private void share() {
        // childTabs is set in initViews, so this toast only appears if share runs before that.
        if (this.childTabs == null) {
            ToastUtils2.showShortToastText(this.asContext(), "正在获取数据中,请稍后再试...");
            return;
        }

        // The popup is created on first use and reused for later shares.
        if (this.shareHelper == null) {
            this.shareHelper = new NewsSharePopup(this.asContext());
        }

        if (this.childTabs != null) {
            // The share model carries the live id, the intent title, and the column's share URL,
            // description and image, with a fixed show type of 16000. The popup is anchored on the
            // tab indicator.
            ChangShaNewsItem shareModel = new ChangShaNewsItem();
            shareModel.setDocumentNewsId(this.liveId);
            shareModel.setDocumentNewsTitle(this.title);
            shareModel.setDocumentNewsUrl(this.childTabs.getShareUrl());
            shareModel.setClientDetailShowType(16000);
            shareModel.setDocumentNewsIntro(this.childTabs.getShareDesc());
            shareModel.setSharePicUploadFilePath(this.childTabs.getShareImage());
            this.shareHelper.showForNews(this.tabIndicator, shareModel);
        }
    }
}
