/*
 * Provides a search entry view for news screens that shows a keyword title or a marquee of news
 * headlines, a search icon and an optional user avatar. The bind methods store the keyword, search
 * type and routing fields and set the icon and avatar. onClick then either forwards to
 * OnSearchLayoutListener or, when there is no listener, opens screens by class name. Headlines
 * come from an async channel-list request and replace the title, and a failed or empty result
 * falls back to the title. The view is registered on EventBus so the avatar reloads when user info
 * or the avatar changes.
 */
package com.mivefen.widget.searchview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.R;
import com.mivefen.widget.newsflash.MarqueeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻频道内部进行搜索的layout
 */
public class SearchLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Only MODE_NEWS changes click handling, and only bindWithIcon sets it.
     */
    public final static int MODE_DEFAULT = 0x00;
    public final static int MODE_NEWS = 0x01;
    public final static int MODE_VIDEO = 0x02;
    public final static int MODE_ENGLISH = 0x03;
    public final static int MODE_ACTIVITY = 0x04;

    private final static int STATE_IDLE = 0x00;
    private final static int STATE_ACTIVE = 0x01;

    private View rootView;
    private TextView titleText;
    private ImageView thumbImage;
    private ImageView avatarImage;
    private RequestOptions thumbOptions;
    private RequestOptions avatarOptions;
    private OnSearchLayoutListener listener;
    /**
     * Empty defaults mean callbacks and the search bundle get "" rather than null before any bind.
     */
    private String searchType = "";
    private String keyword = "";
    private boolean showAvatar = false;
    private List<String> titles = new ArrayList<>();
    private MarqueeView marqueeView;

    /**
     * Starts at MODE_DEFAULT. Once bindWithIcon sets MODE_NEWS, no method resets it, so later
     * title clicks keep going to NewsNavigator.
     */
    int mode = 0x00;
    /**
     * A value of "4" selects the ENGLISH statistic type when the avatar is clicked without a
     * listener.
     */
    private String typeCode = "1";
    private String channelId = "";
    /**
     * Any value above 0 makes the avatar statistic VIDEO, overriding the typeCode check.
     */
    private int videoType = 0;
    private int moduleType = 0;
    private Context context;

    private List<ChangShaNewsItem> newsItems;

    public SearchLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // The layout is inflated without a parent and attached at the end of initView through
        // addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.search_layout, null);
        marqueeView = rootView.findViewById(R.id.marquee_view);
        // Tapping a headline reports the stored keyword and searchType, not the text of the tapped
        // headline.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (listener != null) {
                    listener.onSearch(keyword, searchType);
                }
            }
        });

        // A tap on the marquee outside an item reports an empty keyword and type.
        marqueeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onSearch("", "");
                }
            }
        });


        titleText = rootView.findViewById(R.id.tv_title);
        thumbImage = rootView.findViewById(R.id.iv_thumb);
        avatarImage = rootView.findViewById(R.id.iv_avatar);

        // The title shows first, and the marquee appears only once setMarqueeViewData gets a
        // non-empty list.
        titleText.setVisibility(VISIBLE);
        marqueeView.setVisibility(GONE);

        thumbOptions = new RequestOptions();
        thumbOptions.transform(AppConfig.themeTransformation());
        ImageLoader2.loadResource(this.context, R.drawable.ic_search_thumb).apply(thumbOptions).into(thumbImage);

        avatarOptions = new RequestOptions();
        // The avatar is rounded, then themed, and shows the default avatar drawable if loading
        // fails.
        avatarOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(getContext(), 100)));
        avatarOptions.error(R.drawable.ic_default_avatar);

        // Registers this view for avatar events handled in onStringEvent; it is unregistered on
        // detach and registered again on attach.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        avatarImage.setOnClickListener(this);
        titleText.setOnClickListener(this);

        addView(rootView);

    }

    private void loadAvatar() {

        // Reads the "headImg" preference, and a missing or empty value shows the bundled default
        // avatar instead.
        String avatarUrl = PreferenceStore.getInstance(context).getString("headImg", "");
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.loadResource(this.context, R.drawable.ic_default_avatar).apply(this.avatarOptions).into(this.avatarImage);
        } else {
            ImageLoader2.load(this.context, avatarUrl).apply(this.avatarOptions).into(this.avatarImage);
        }

    }


    public void getMarqueeViewData() {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can change view visibility directly.
        NewsApiClient.getApiService(getContext()).listNewsOfChannel("", 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> storiesResponse) {
                        // A null response or null data keeps the plain title instead of the
                        // marquee.
                        if (storiesResponse != null && storiesResponse.getData() != null) {
                            newsItems = storiesResponse.getData();
                            if (newsItems == null) {
                                newsItems = new ArrayList<>();
                            }
                            setMarqueeViewData(newsItems);
                        } else {
                            titleText.setVisibility(VISIBLE);
                            marqueeView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any request error falls back to showing the title.
                        titleText.setVisibility(VISIBLE);
                        marqueeView.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 绑定控件并进行配置，目前只适用于新闻分类中
     */
    public void bindWithIcon(String typeCode, String keyword, int iconType, String channelId, int videoType, int moduleType,
                             boolean avatarEnabled, OnSearchLayoutListener listener) {
        // Stores the routing fields used by the MODE_NEWS branch of onClick and by avatar
        // statistics. searchType is not changed here.
        this.listener = listener;

        this.mode = MODE_NEWS;

        this.typeCode = typeCode;
        this.keyword = keyword;
        this.channelId = channelId;
        this.videoType = videoType;
        this.moduleType = moduleType;

        this.showAvatar = avatarEnabled;
        if (avatarEnabled) {
            avatarImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the avatar's space in the layout, unlike GONE.
            avatarImage.setVisibility(INVISIBLE);
        }

        titleText.setText(keyword);
        loadAvatar();
        // The wide icon is kept only for iconType 2, which also resizes the thumb to 35 dp tall
        // and 2.5 times as wide. For example, if dpToPx returns 70, the width is 175 pixels.
        int iconResId = R.drawable.ic_search_wide;

        switch (iconType) {
            // Type 0 also starts the headline request, so the title may later be replaced by the
            // marquee.
            case 0:
                iconResId = R.drawable.ic_search_thumb;
                //调用跑马灯方法
                getMarqueeViewData();

                break;
            case 1:
                iconResId = R.drawable.ic_search_thumb;
                break;
            case 2:
                int height = ScreenUtils.dpToPx(getContext(), 35);
                // The layout params are changed in place and no bind method restores them, so a
                // later bind with another icon type keeps this size.
                thumbImage.getLayoutParams().height = height;
                thumbImage.getLayoutParams().width = (int) (height * 2.5);
                break;
            // Type 3 and any unknown value behave like type 1.
            case 3:
            default:
                iconResId = R.drawable.ic_search_thumb;
                break;
        }

        ImageLoader2.loadResource(getContext(), iconResId).apply(thumbOptions).into(thumbImage);
    }


    /**
     * Always shows the avatar and the wide icon, sized as in iconType 2. It leaves showAvatar and
     * mode unchanged.
     */
    public void bindNewsType(String keyword, String type, OnSearchLayoutListener listener) {

        this.listener = listener;
        this.keyword = keyword;
        this.searchType = type;
        titleText.setText(keyword);
        loadAvatar();
        avatarImage.setVisibility(VISIBLE);
        int height = ScreenUtils.dpToPx(getContext(), 35);
        thumbImage.getLayoutParams().height = height;
        thumbImage.getLayoutParams().width = (int) (height * 2.5);
        int iconResId = R.drawable.ic_search_wide;
        ImageLoader2.loadResource(getContext(), iconResId).apply(thumbOptions).into(thumbImage);
    }


    /**
     * Leaves the icon and its size as they are, and only updates the text, listener and avatar.
     */
    public void bindSimple(String keyword, String type, OnSearchLayoutListener listener) {
        this.listener = listener;
        this.keyword = keyword;
        this.searchType = type;
        titleText.setText(keyword);
        loadAvatar();
        avatarImage.setVisibility(VISIBLE);

    }


    /**
     * 配置搜索框
     */
    public void bindWithMode(String keyword, String type, int iconType, boolean avatarEnabled, OnSearchLayoutListener listener) {

        // Uses the same icon switch as bindWithIcon but does not set mode or the routing fields.
        // Title clicks therefore use the listener or NewsTypeSearchActivity unless an earlier
        // bindWithIcon set MODE_NEWS.
        this.listener = listener;
        this.keyword = keyword;
        this.searchType = type;
        this.showAvatar = avatarEnabled;
        if (avatarEnabled) {
            avatarImage.setVisibility(VISIBLE);
        } else {
            avatarImage.setVisibility(INVISIBLE);
        }
        titleText.setText(keyword);
        loadAvatar();
        int iconResId = R.drawable.ic_search_wide;

        switch (iconType) {
            case 0:
                iconResId = R.drawable.ic_search_thumb;
                //调用跑马灯方法
                getMarqueeViewData();
                break;
            case 1:
                iconResId = R.drawable.ic_search_thumb;
                break;
            case 2:
                int height = ScreenUtils.dpToPx(getContext(), 35);
                thumbImage.getLayoutParams().height = height;
                thumbImage.getLayoutParams().width = (int) (height * 2.5);
                break;
            case 3:
            default:
                iconResId = R.drawable.ic_search_thumb;
                break;
        }

        ImageLoader2.loadResource(getContext(), iconResId).apply(thumbOptions).into(thumbImage);
    }

    /**
     * 更新关键字
     */
    public void updateKeyword(String keyword, String type) {
        this.searchType = type;
        this.keyword = keyword;
        titleText.setText(keyword);
        // Hides the avatar while keeping its space, even if a bind had shown it.
        avatarImage.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        // The avatar check runs before the mode check, so avatar taps never open search in any
        // mode.
        if (v == avatarImage) {


            if (this.listener != null) {
                this.listener.onAvatarClick(v);
            } else {

                // Without a listener, the profile screen opens only when showAvatar was set true
                // by bindWithIcon or bindWithMode.
                if (showAvatar) {
                    ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_me.MineActivity");
                    // The statistic type starts as NEWS, becomes ENGLISH for typeCode "4", and
                    // becomes VIDEO when videoType is above 0. For example, typeCode "4" with
                    // videoType 1 records VIDEO.
                    String value = FSMediaStatisticHelper.SEARCH_TYPE.NEWS.value();
                    if (typeCode.equals("4")) {
                        value = FSMediaStatisticHelper.SEARCH_TYPE.ENGLISH.value();
                    }

                    if (videoType > 0) {
                        value = FSMediaStatisticHelper.SEARCH_TYPE.VIDEO.value();
                    }
                    FSMediaStatisticHelper.trackHomeMyAccountClick(getContext(), value);
                }

            }

        } else if (mode != MODE_NEWS) {
            if (this.listener != null) {
                this.listener.onSearch(this.keyword, this.searchType);
            } else {

                Bundle bundle = new Bundle();
                // The keyword is sent as the search hint, and searchType fills both type keys.
                bundle.putString("searchHint", keyword);
                bundle.putString("type", searchType);
                bundle.putString("recommendationType", searchType);


                ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_home.activity.NewsTypeSearchActivity", bundle);
            }
        } else {

            // In news mode, title clicks ignore the listener and always go through NewsNavigator
            // with the stored routing fields.
            NewsNavigator.openNewsTypeSearch(getContext(),
                    typeCode,
                    channelId,
                    keyword, videoType, moduleType);

        }
    }

    /**
     * The handler is delivered on the main thread, so loadAvatar can update the ImageView
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {

        int type = message.getType();
        if (type == EventMessage.USER_INFO_CHANGED || type == EventMessage.AVATAR_CHANGED) {
            loadAvatar();
        }
    }

    /**
     * 设置跑马灯数据源
     */
    public void setMarqueeViewData(List<ChangShaNewsItem> list) {

        // The marquee is shown first and reverted below if no headlines were collected.
        this.titleText.setVisibility(GONE);
        this.marqueeView.setVisibility(VISIBLE);

        marqueeView.stopFlipping();
        // The titles list is reused, so it is cleared before each refill to avoid mixing old and
        // new headlines.
        titles.clear();

        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getDocumentNewsTitle());
        }

        marqueeView.setData(titles);
        // If the server returns zero items, the title comes back and the marquee is hidden.
        if (titles.size() == 0) {
            this.titleText.setVisibility(VISIBLE);
            this.marqueeView.setVisibility(GONE);
        }

    }

    public void setSearchKeyWord(String value) {
        // Replaces the keyword and resets searchType to "", so later searches report an empty
        // type.
        this.keyword = value;
        this.searchType = "";
        this.titleText.setText(value);
        avatarImage.setVisibility(INVISIBLE);
    }

    /**
     * Callbacks for avatar taps and search requests. onClick calls them only when a listener is
     * set, and otherwise falls back to built-in navigation.
     */
    static public interface OnSearchLayoutListener {

        /**
         * 可以为空，默认是跳转到个人中心去
         */
        void onAvatarClick(View v);


        /**
         * 根据对应的type进行不同的逻辑
         */
        void onSearch(String keyword, String type);
    }
}
