/*
 * Shows news "fly cards" one at a time in a vertical ViewPager2 and keeps a bottom action bar
 * bound to the card on screen. initViews must run first, because it builds the views, the adapter,
 * the shared video player and the page callback that the other methods rely on. refresh and
 * loadNews fill newsList from the fly-card list request, and keep one placeholderItem as the last
 * entry; its two show-type fields carry a status code that the adapter is told about. Selecting a
 * page updates currentItem and currentPosition, stops the video, rebinds the buttons and reports
 * the read. The favorite, agree, comment and share buttons all act on currentItem.
 */
package com.mivefen.widget.newscardreaderlayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenSize;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.newscardreaderlayout.commentpop.changsha.CommentPopup;
import com.mivefen.widget.newscardreaderlayout.holder.NewsCardHolder;
import com.mivefen.widget.simplefloatingbutton.SimpleFloatingButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import listener.SafeClickListener;

public class NewsCardReaderLayout extends BaseWidgetLayout {
    private static final int PAGE_SIZE = 5;
    private ViewPager2 cardPager;
    private CommentPopup commentPopup;
    private NewsSharePopup sharePopup;
    private NewsCardReaderAdapter cardAdapter;
    private LinearLayout bottomBar;
    private RelativeLayout helpLayer, shareAnchor;
    private CardPageTransformer pageTransformer;
    private RecyclerView innerRecycler;
    /**
     * loading is true while a list request is in flight and is read by onPageSelected; landscape
     * is set by onConfigurationChanged, and while it is true page selections are ignored.
     */
    private boolean loading = false, landscape = false;
    private ImageView cardSwitchButton, backgroundImage, playButton;
    private SimpleFloatingButton favoriteButton, commentButton, shareButton, agreeButton;
    /**
     * The same list object is handed to the adapter through setItems, so adding or removing
     * entries here must be followed by an adapter notify.
     */
    private List<ChangShaNewsItem> newsList = new ArrayList<>();
    /**
     * pageNo goes up by one after each non-empty response; currentPosition is the adapter index of
     * the selected card and is used by the play, pause and holder calls.
     */
    private int pageNo = 1, currentPosition = 0;
    /**
     * placeholderItem is created once and reused, and removePlaceholder removes that same object;
     * currentItem is null until a load binds a card, and refresh sets it back to null.
     */
    private ChangShaNewsItem placeholderItem, currentItem;
    private RequestOptions glideOptions;
    private View titleBar;
    /**
     * Set through setParentTank; the card switch button pages this pager to index 1.
     */
    private ViewPager parentViewPager;

    public NewsCardReaderLayout(Context context) {
        super(context);
    }

    public NewsCardReaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // trailing status card: 99999 loading, 99998 no more data, 99997 offline
    private void addPlaceholder(boolean show) {
        // Does nothing when show is false. It appends without checking for an existing copy, so
        // callers remove or clear the placeholder first.
        if (show) {
            if (placeholderItem == null) {
                placeholderItem = new ChangShaNewsItem();
                placeholderItem.setDocumentNewsFlyCardShowType(99999);
                placeholderItem.setShowMutiPicInClientList(99999);
            }
            newsList.add(placeholderItem);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires a non-null currentItem. The read is reported twice: once through
     * ChangShaNewsReadHelper with argument 1, and once as a read record keyed by the fly-card id.
     */
    private void reportReadNews() {
        ChangShaNewsReadHelper.readNews(getContext(), currentItem.exchangeNewsReadNewsParams(1));
        Map<String, Object> params = new HashMap<>();
        params.put("document_news_fly_card_id", currentItem.getDocumentNewsFlyCardId());
        // The request runs on the io scheduler and reports back on the main thread. Every callback
        // is empty, so the result and any error are dropped and nothing on screen changes.
        NewsApiClient.getApiService(getContext()).createFlyCardReadRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ChangShaCommonItemResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<Object> changShaCommonItemResultBean) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The parameter only decides whether the list is cleared; listFlyCards takes no page argument.
     * The field pageNo is incremented separately on each non-empty result.
     */
    private void loadNews(int pageNo) {
        // onNext and onError both set this back to false. A null response or null data returns
        // early, before onNext reaches its reset.
        loading = true;
        NewsApiClient.getApiService(getContext()).listFlyCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> changShaNewsItemChangShaCommonListResultBean) {
                        if (changShaNewsItemChangShaCommonListResultBean == null
                                || changShaNewsItemChangShaCommonListResultBean.getData() == null)
                            return;
                        if (newsList == null) newsList = new ArrayList<>();
                        // Example with parameter 1 and five items returned: the list is cleared,
                        // the placeholder is removed, the five items are added and the placeholder
                        // is appended, giving six entries with the placeholder at index 5.
                        if (changShaNewsItemChangShaCommonListResultBean.getData().size() > 0) {
                            // Only a first-page call replaces the cards; later calls append after
                            // the existing ones.
                            if (pageNo == 1) {
                                newsList.clear();
                            }
                            removePlaceholder();
                            newsList.addAll(changShaNewsItemChangShaCommonListResultBean.getData());
                            // addPlaceholder reuses the existing object, and the next two lines
                            // set it back to the loading code.
                            addPlaceholder(true);
                            placeholderItem.setDocumentNewsFlyCardShowType(99999);
                            placeholderItem.setShowMutiPicInClientList(99999);
                            cardAdapter.setItems(newsList);
                            //bind
                            if (changShaNewsItemChangShaCommonListResultBean.getData().size() > 0) {
                                // The bar binds to the first item of this response, even when the
                                // response is being appended after earlier cards.
                                currentItem = changShaNewsItemChangShaCommonListResultBean.getData().get(0);
                                bottomBar.setVisibility(VISIBLE);
                                bindNewsItem(currentItem);
                                // Compares the id at the index held by the field pageNo, before it
                                // is incremented, with the bound item; the read is reported only
                                // when the two ids differ.
                                if (!TextUtils.equals(newsList.get(NewsCardReaderLayout.this.pageNo).getDocumentNewsId(),currentItem.getDocumentNewsId())) {
                                    reportReadNews();
                                }

                            }
                            // This is the field pageNo, not the parameter, so the next loadNews
                            // call made with the field sees 2, then 3, and so on.
                            NewsCardReaderLayout.this.pageNo++;
                        } else {
                            //no datas
                            placeholderItem.setDocumentNewsFlyCardShowType(99998);
                            placeholderItem.setShowMutiPicInClientList(99998);
                            cardAdapter.notifyItemChanged(newsList.size() - 1);
                        }
                        // After either branch the placeholder finishes with the 99998 code and the
                        // last position is redrawn, so once this response is handled the trailing
                        // card shows that state.
                        placeholderItem.setDocumentNewsFlyCardShowType(99998);
                        placeholderItem.setShowMutiPicInClientList(99998);
                        cardAdapter.notifyItemChanged(newsList.size() - 1);
                        loading = false;
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The offline code is chosen only when no network is available and the
                        // placeholder exists; every other error uses 99998. setSpecialItemState
                        // passes the chosen code to the adapter.
                        loading = false;
                        if (!NetworkUtils.isNetworkAvailable(getContext()) && placeholderItem != null) {
                            placeholderItem.setDocumentNewsFlyCardShowType(99997);
                            placeholderItem.setShowMutiPicInClientList(99997);
                            cardAdapter.setSpecialItemState(99997);
                        } else {
                            placeholderItem.setDocumentNewsFlyCardShowType(99998);
                            placeholderItem.setShowMutiPicInClientList(99998);
                            cardAdapter.setSpecialItemState(99998);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void removePlaceholder() {
        // The placeholder is removed by object; if it is not in the list, the list stays the same
        // but the adapter is still fully refreshed.
        newsList.remove(placeholderItem);
        cardAdapter.notifyDataSetChanged();
    }

    private void stopVideo() {
        playButton.setSelected(false);
        // Uses the same player key that initViews registers, so this needs initViews to have run
        // first.
        PlayerManager.getInstance().getPlayer(123456789).pausePlay();
    }

    private void bindNewsItem(ChangShaNewsItem item) {
        // A null item is ignored and the buttons keep their previous state.
        if (null != item) {
            int resourceId;
            switch (item.getDocumentNewsFlyCardShowType()) {
                // Show types 8 and 11 make the play button visible, and it is clickable only when
                // the item has a video URL. Every other type gets the disabled icon and is not
                // clickable, and the button's visibility is left as it was.
                case 8:
                case 11:
                    playButton.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(item.getVideoUrl())) {
                        resourceId = R.drawable.ic_play_selector;
                        playButton.setClickable(true);
                    } else {
                        resourceId = R.drawable.ic_play_disabled;
                        playButton.setClickable(false);
                    }
                    break;
                default:
                    resourceId = R.drawable.ic_play_disabled;
                    playButton.setClickable(false);
            }
            // The icon is loaded only when the context is an Activity that is not finishing;
            // otherwise the previous icon stays.
            if (context instanceof Activity && !((Activity) context).isFinishing())
                ImageLoader2.load(context, resourceId)
                        .apply(glideOptions)
                        .into(playButton);
            // Favorite and agree count as selected when their flags are above zero. Counts are set
            // only on the agree and comment buttons.
            favoriteButton.setSelected(item.getHasFavorite() > 0);
            agreeButton.setSelected(item.getHasAgree() > 0);
            agreeButton.setCount(item.getAgreeCount());
            commentButton.setCount(item.getCommentCount());
        }
    }

    /*
     * maps a detail show type to the statistics content type
     * */
    public String getContentType(int contentType) {
        String companionContentType;
        // Codes 0 to 5 each map to a statistics type, and any other value falls back to
        // IMAGE_TEXT. For example, 2 gives VIDEO and 7 gives IMAGE_TEXT. The agree handler uses
        // this method, while the favorite handler uses resolveContentTypeFromInt instead.
        switch (contentType) {
            case 0:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value();
                break;
            case 2:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value();
                break;
            case 1:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value();
                break;
            case 3:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.H5.value();
                break;
            case 4:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.TOPIC.value();
                break;
            case 5:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.QUANJING.value();
                break;
            default:
                companionContentType = FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value();
        }
        return companionContentType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_card_reader;
    }

    public void pauseCard() {
        // Applies the same holder mode that onPageSelected applies, sets the placeholder back to
        // the loading code and pauses the video. The placeholder is used without a null check, so
        // this expects initViews to have created it.
        if (cardAdapter != null)
            cardAdapter.setHolderMode(currentPosition);
        placeholderItem.setDocumentNewsFlyCardShowType(99999);
        placeholderItem.setShowMutiPicInClientList(99999);
        stopVideo();
    }

    public void playCurrent() {
        // setHolderState at the current position is the same call the play button makes when it is
        // deselected.
        if (null != cardAdapter)
            cardAdapter.setHolderState(currentPosition);
    }

    public void stopCurrent() {
        // setHolderStyle is the same call the play button makes on select for show type 3.
        if (cardAdapter != null)
            cardAdapter.setHolderStyle(currentPosition);
    }

    public void refresh() {
        // The placeholder is removed first; because the list is cleared anyway a few lines below,
        // it ends up as the only entry.
        if (newsList != null && newsList.size() > 0 && newsList.contains(placeholderItem)) {
            newsList.remove(placeholderItem);
        }
        // The key defaults to true, so the help layer shows until tapping it stores false.
        if (PreferenceStore.getInstance(getContext()).getBoolean("first_card_reader_help", true)) {
            helpLayer.setVisibility(VISIBLE);
        } else {
            helpLayer.setVisibility(GONE);
        }
        currentItem = null;
        newsList.clear();

        // Until the response arrives, the pager holds just the loading card.
        addPlaceholder(true);
        cardAdapter.setItems(newsList);

        // pageNo is reset before loadNews, so the response clears the list and then moves the
        // field on to 2.
        this.pageNo = 1;
        bottomBar.setVisibility(INVISIBLE);
        loadNews(pageNo);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing happens before initViews sets innerRecycler. Orientations other than landscape
        // and portrait leave the landscape flag unchanged.
        if (innerRecycler != null)
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
                //back in portrait, return to the current card
                innerRecycler.scrollToPosition(currentPosition);

            }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initViews() {
        // The player must exist under this key before the listener is attached below and before
        // stopVideo runs.
        PlayerManager.getInstance().createPlayerForKey(getContext(), 123456789);
        //keep the play button in sync with the player
        PlayerManager.getInstance().getPlayer(123456789).setPlayStateListener(new VideoPlayerController.PlayStateListener() {
            @Override
            public void onResumed() {
                playButton.setSelected(true);
            }

            @Override
            public void onControlsToggled(boolean isPlaying) {
            }

            @Override
            public void onPause() {
                playButton.setSelected(false);
            }
        });
        //init view

        //cards are 4/4.8 of the screen width with a 9:16 ratio
        int screenWidth = (int) (ScreenUtils.getScreenWidth(context) / 4.8 * 4);

        // Example: a 1080 px screen gives 1080 / 4.8 * 4 = 900 px width, and the height is (900 /
        // 9) * 16 = 1600. Because the division by 9 is done first and truncates, a 905 px width
        // also gives 1600. These static sizes are read later for the help image.
        ScreenSize.cardWidth = screenWidth;
        ScreenSize.cardHeight = (screenWidth / 9) * 16;

        titleBar = findViewById(R.id.title_bar);
        StatusBarUtils.adaptStatusBar(getContext(), titleBar);

        shareAnchor = (RelativeLayout) findViewById(R.id.share_anchor);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        // The bar stays hidden until a successful load binds a card.
        bottomBar.setVisibility(INVISIBLE);
        cardSwitchButton = (ImageView) findViewById(R.id.card_switch);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        // The themed background, like the visible button counts further down, applies only when
        // BUILD_FLAVOR is above 1.
        if (AppConfig.BUILD_FLAVOR > 1) {
            BaseRequestOptions<RequestOptions> backgroundOptions = new RequestOptions();
            backgroundOptions.transform(AppConfig.themeTransformation());
            ImageLoader2.load(getContext(), R.drawable.bg_card_reader)
                    .apply(backgroundOptions)
                    .into(backgroundImage);
        }

        cardPager = (ViewPager2) findViewById(R.id.card_pager);
        cardPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        cardAdapter = new NewsCardReaderAdapter();
        cardPager.setAdapter(cardAdapter);
        int spacing = ScreenUtils.dpToPx(getContext(), 10);
        pageTransformer = new CardPageTransformer(spacing);
        cardPager.setPageTransformer(pageTransformer);
        // Keeps up to four pages on each side attached, so nearby cards stay laid out during
        // scrolling.
        cardPager.setOffscreenPageLimit(4);
        // ViewPager2 hosts its pages in a RecyclerView as its first child. Padding it by 15 dp
        // with clipping turned off leaves room for neighbouring cards to show around the current
        // one.
        innerRecycler = (RecyclerView) cardPager.getChildAt(0);
        int padding = ScreenUtils.dpToPx(getContext(), 15);
        innerRecycler.setPadding(padding, padding, padding, padding);
        innerRecycler.setClipToPadding(false);
        innerRecycler.setClipChildren(false);
        innerRecycler.setFitsSystemWindows(true);
        cardPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // When currentItem is the placeholder, in any of its three codes, the bar is
                // hidden as soon as scrolling starts.
                if (currentItem!=null&&(currentItem.getShowMutiPicInClientList() == 99999
                        || currentItem.getShowMutiPicInClientList() == 99998
                        || currentItem.getShowMutiPicInClientList() == 99997))
                    bottomBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // In landscape, selections are ignored, so currentPosition keeps pointing at the
                // card to return to in portrait.
                if (!landscape)
                {
                    // currentPosition starts at 0, so selecting index 0 does nothing here; for
                    // that card, loadNews does the binding.
                    if (position != currentPosition) {
                        stopVideo();
                        currentItem = newsList.get(position);
                        currentPosition = position;
                        cardAdapter.setHolderMode(position);
                        cardAdapter.setHolderColor(position);
                        // The bar is hidden only when the new card has the loading code, the list
                        // has more than one entry and no load is in flight. In every other case
                        // the bar is shown and a read is reported for the new currentItem.
                        if (newsList != null && newsList.size() > 1
                                && newsList.get(position).
                                getDocumentNewsFlyCardShowType() == 99999
                                && !loading) {
                            bottomBar.setVisibility(INVISIBLE);
                        } else {
                            bottomBar.setVisibility(VISIBLE);
                            reportReadNews();
                        }
                        if (null != newsList && newsList.size() > 0)
                            bindNewsItem(currentItem);
                    }

                }
            }
        });
        favoriteButton = (SimpleFloatingButton) findViewById(R.id.favorite_button);
        commentButton = (SimpleFloatingButton) findViewById(R.id.comment_button);
        playButton = (ImageView) findViewById(R.id.play_button);
        shareButton = (SimpleFloatingButton) findViewById(R.id.share_button);
        agreeButton = (SimpleFloatingButton) findViewById(R.id.agree_button);

        // bindNewsItem uses these options for the play icon; it first runs after a load, by which
        // point they are set.
        glideOptions = new RequestOptions();
        glideOptions.transform(AppConfig.themeTransformation());
        if (AppConfig.BUILD_FLAVOR > 1) {
            favoriteButton.setCountVisible(true);
            commentButton.setCountVisible(true);
            shareButton.setCountVisible(true);
            agreeButton.setCountVisible(true);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is toggled before any holder call. For type 3 cards,
                // selecting calls setHolderStyle; deselecting always calls setHolderState. The
                // click reads newsList at currentPosition.
                boolean select = !playButton.isSelected();

                playButton.setSelected(select);
                int type = newsList.get(currentPosition).getDocumentNewsFlyCardShowType();
                if (select) {
                    if (type == 3) {
                        cardAdapter.setHolderStyle(currentPosition);
                    }
                } else {
                    cardAdapter.setHolderState(currentPosition);
                    if (type == 3) {
                        cardAdapter.setHolderState(currentPosition);
                    }
                }
            }
        });
        favoriteButton.setOnFloatButtonClickListener(new SimpleFloatingButton.OnFloatButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Otherwise hasFavorite of 0 or less adds a
                // favorite and any higher value removes it. Only a success updates the button, the
                // flag, the count and the statistics; failures change nothing.
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                } else {
                    if (currentItem.getHasFavorite() <= 0) {
                        InteractionApiHelper
                                .querySiteOperatorTypeTwo(context, currentItem.getDocumentNewsId(),
                                        new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                            @Override
                                            public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                                favoriteButton.setButtonSelect(true);
                                                currentItem.setHasFavorite(1);
                                                currentItem.setFavoriteCount(currentItem.getFavoriteCount() + 1);
                                                FSMediaStatisticHelper.trackCollectionClick(
                                                        context,
                                                        currentItem.getDocumentNewsId(),
                                                        currentItem.getDocumentNewsTitle(),
                                                        FSMediaStatisticHelper
                                                                .resolveContentTypeFromInt(currentItem.getClientDetailShowType()));
                                            }

                                            @Override
                                            public void onFailure(ChangShaUserNormalOperatorResultBean model) {

                                            }
                                        });

                    } else {
                        InteractionApiHelper.queryOperatorTypeTwo(context, currentItem.getDocumentNewsId(),
                                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {

                                    @Override
                                    public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                        favoriteButton.setButtonSelect(false);
                                        currentItem.setHasFavorite(0);
                                        currentItem.setFavoriteCount(currentItem.getFavoriteCount() - 1);
                                        FSMediaStatisticHelper.trackCancelCollectionClick(context,
                                                currentItem.getDocumentNewsId(),
                                                currentItem.getDocumentNewsTitle(),
                                                FSMediaStatisticHelper
                                                        .resolveContentTypeFromInt(currentItem.getClientDetailShowType()));
                                    }

                                    @Override
                                    public void onFailure(ChangShaUserNormalOperatorResultBean model) {

                                    }
                                });
                    }
                }
            }
        });
        agreeButton.setOnFloatButtonClickListener(new SimpleFloatingButton.OnFloatButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing works one way only: a card that already has hasAgree of 1 or more
                // ignores the click. On success the count is incremented before it is shown, so 4
                // becomes 5.
                if (currentItem != null && currentItem.getHasAgree() < 1) {
                    InteractionApiHelper.sendOperatorTypeOne(getContext(), currentItem.getDocumentNewsId(),
                            new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                @Override
                                public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                    agreeButton.setSelected(true);
                                    currentItem.setAgreeCount(currentItem.getAgreeCount() + 1);
                                    currentItem.setHasAgree(1);
                                    agreeButton.setCount(currentItem.getAgreeCount());
                                    FSMediaStatisticHelper.trackThumbUpClick(context,
                                            currentItem.getDocumentNewsId(),
                                            currentItem.getDocumentNewsTitle(),
                                            getContentType(currentItem.getClientDetailShowType()));
                                }

                                @Override
                                public void onFailure(ChangShaUserNormalOperatorResultBean model) {

                                }
                            });
                }

            }

        });
        commentButton.setOnFloatButtonClickListener(new SimpleFloatingButton.OnFloatButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null) {
                    // The comment popup is created on first use and then reused for every later
                    // card; the share popup below works the same way.
                    if (commentPopup == null) {
                        commentPopup = new CommentPopup(getContext());
                    }
                    commentPopup.show(commentButton, currentItem);
                }
            }
        });
        shareButton.setOnFloatButtonClickListener(new SimpleFloatingButton.OnFloatButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null) {
                    if (sharePopup == null) {
                        sharePopup = new NewsSharePopup(getContext());
                    }
                    sharePopup.showForNews(shareAnchor, currentItem);
                }
            }
        });
        cardSwitchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Pages the parent only when it has more than one child, so it does nothing until
                // setParentTank supplies a pager.
                if (parentViewPager != null
                        && parentViewPager.getChildCount() > 1)
                    parentViewPager.setCurrentItem(1);
            }
        });

        helpLayer = (RelativeLayout) findViewById(R.id.help_layer);
        ImageView helpImage = (ImageView) findViewById(R.id.help_image);
        //size the help image like a card
        helpImage.getLayoutParams().width = ScreenSize.cardWidth;
        helpImage.getLayoutParams().height = ScreenSize.cardHeight;
        helpLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, refresh keeps the help layer hidden.
                PreferenceStore.getInstance(getContext()).putBoolean("first_card_reader_help", false);
                helpLayer.setVisibility(GONE);
            }
        });
        // A fresh list is created and given to the adapter, replacing the one created with the
        // field.
        newsList = new ArrayList<>();
        cardAdapter.setItems(newsList);
        cardAdapter.setItemListener(new NewsCardHolder.ActionListener() {
            @Override
            public void onRetry() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    placeholderItem.setDocumentNewsFlyCardShowType(99999);
                    placeholderItem.setShowMutiPicInClientList(99999);
                    cardAdapter.notifyDataSetChanged();
                    loadNews(pageNo);
                } else {
                    ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.network_unavailable));
                }

            }
        });
        // The pager starts with a single loading card until refresh or a retry loads data.
        if (placeholderItem == null) {
            placeholderItem = new ChangShaNewsItem();
            placeholderItem.setDocumentNewsFlyCardShowType(99999);
            placeholderItem.setShowMutiPicInClientList(99999);
        }
        newsList.add(placeholderItem);
        cardAdapter.notifyDataSetChanged();

    }

    public void setParentTank(ViewPager parentViewPager) {
        // Stores the pager that the card switch button pages.
        this.parentViewPager = parentViewPager;
    }

}
