/*
 * Lists the goods linked to a live broadcast for one relate type, keeping only items whose
 * start-to-end window includes the current time, and acts on a tapped item according to its goods
 * type. newInstance packs the settings into the arguments; initViews reads them back and builds
 * the list, and onViewCreated loads the first page. Every response or error schedules a reload of
 * page 1 after 30 seconds through a main-looper handler, and onDestroyView cancels any pending
 * reload. A tapped item is stored in selectedGoods. Confirming the dialog then runs onConfirm,
 * which opens, copies or navigates based on that item's goods type.
 */
package com.mivefen.live.fragment.changsha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.MiniProgramDataBean;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.base.widget.pop.ShareLinkPopup;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJItemBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.adapter.changsha.ChangShaLiveGoodsAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import router.ActivityNavigator;
import helper.NavigationHelper;

@SuppressLint("ValidFragment")
public class LiveTabFragmentFactory extends PagedRefreshFragment implements ConfirmPopup.ConfirmListener {

    /**
     * These values are sent as relate_type to pick which related list the server returns; the
     * first is the default.
     */
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";
    /**
     * 30 s, the delay before each automatic reload.
     */
    private static final int REFRESH_DELAY_MS = 30 * 1000;


    private LiveDetailTabs tabs;
    private TextView emptyView;
    private String liveId = "";
    private String relateType = TYPE_FIRST;
    private ChangShaLiveGoodsAdapter goodsAdapter;
    private List<ChangShaLiveGoodsAndCJItemBean> goodsList;
    private String title = "";
    private String tipMessage = "";
    private String newsUrl = "";
    private ShareLinkPopup imagePopup;

    private Gson gson = new Gson();


    /**
     * The tip message is stored under the key "string"; the keys here must match the ones
     * initViews reads.
     */
    public static LiveTabFragmentFactory newInstance(LiveDetailTabs data, String liveId, String relateType, String title, String tipMessage, String newsUrl) {

        LiveTabFragmentFactory fragment = new LiveTabFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("string", tipMessage);
        bundle.putString("title", title);
        bundle.putString("newsUrl", newsUrl);
        bundle.putString("liveId", liveId);
        bundle.putString("relate_type", relateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        liveId = getArguments().getString("liveId");
        relateType = getArguments().getString("relate_type");
        tabs = (LiveDetailTabs) getArguments().getSerializable("data");
        tipMessage = getArguments().getString("string");
        title = getArguments().getString("title");
        title = "";
        newsUrl = getArguments().getString("newsUrl");

        emptyView = view.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);
        RecyclerView liveRecyclerView = view.findViewById(R.id.recycler_view);
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity());
        liveRecyclerView.addItemDecoration(itemDecoration);
        goodsAdapter = new ChangShaLiveGoodsAdapter();
        // The tapped item is stored in selectedGoods first, because onConfirm and confirmListener
        // read that field rather than getting the item passed in.
        goodsAdapter.setOnItemClickListener(new ResultCallback<ChangShaLiveGoodsAndCJItemBean>() {
            @Override
            public void onResult(ChangShaLiveGoodsAndCJItemBean selectGoods) {
                selectedGoods = selectGoods;

                switch (selectedGoods.getGoodsType()) {

                    case "1":
                        if (null == tipDialog) {
                            confirmDialog = new ConfirmPopup(getContext());
                        }
                        tipMessage = "是否跳转到淘宝";
                        String title = tipMessage;
                        if (!TextUtils.isEmpty(selectedGoods.getTips())) {
                            title = selectGoods.getTips();
                        }
                        // Type 1 uses confirmListener, not the fragment itself, so confirming only
                        // copies the goods content with a toast. The item's tips, when not empty,
                        // replace the fixed prompt.
                        confirmDialog.showWithButtons(
                                ((Activity) getContext()).getWindow().getDecorView(),
                                LiveTabFragmentFactory.this.title,
                                title,
                                "确定",
                                "取消",
                                confirmListener
                        );

                        break;
                    case "4":

                        // showJumpDialog sets the prompt again on its default branch, so this
                        // value is written twice.
                        tipMessage = "是否跳转到微信";

                        handleGoodsClick(selectedGoods);

                        break;

                    case "2":
                        if (TextUtils.isEmpty(selectedGoods.getGoodsType())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", selectedGoods.getGoodsContent());
                            bundle.putBoolean("isShowShare", false);
                            ActivityNavigator.startActivity(getContext(),
                                    "com.mivefen.main_activity.SimpleH5Activity", bundle);
                        } else {
                            // Type 2 reaches showJumpDialog. On confirm it falls to onConfirm's
                            // default branch, which opens the goods content as a web page.
                            handleGoodsClick(selectedGoods);
                        }

                        break;

                    case "3":
                        if (selectedGoods.getGoodsQRUploadFileList() != null && selectedGoods.getGoodsQRUploadFileList().size() > 0 && selectedGoods.getGoodsQRUploadFileList().get(0) != null) {
                            // The first QR file is shown with whatever tipMessage holds now, which
                            // is the value from the last tap or from the arguments.
                            showImagePopup(selectedGoods.getGoodsQRUploadFileList().get(0).getUploadFilePath(), tipMessage);
                        }


                        break;

                    case "7":
                        handleGoodsClick(selectedGoods);
                        break;

                    // Any other type goes straight to the confirm dialog.
                    default:

                        showJumpDialog(selectedGoods);


                }

            }
        });
        liveRecyclerView.setAdapter(goodsAdapter);
    }

    private void handleGoodsClick(ChangShaLiveGoodsAndCJItemBean selectedGoods) {
        showJumpDialog(selectedGoods);
    }

    /**
     * Main-looper handler. Every message reloads page 1 while the view exists, and the messages
     * come only from the delayed sends in onNext and onError.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getView() == null) {
                return;
            }
            loadData();
        }
    };

    private void loadGoods(int pageIndex) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("p", String.valueOf(pageIndex));
        formBuilder.add("ps", "10");
        formBuilder.add("live_id", liveId);
        formBuilder.add("relate_type", relateType);

        formBuilder.build();
        // Asks for pages of 10 for this broadcast and relate type; the response arrives on the
        // main thread.
        NewsApiClient.getApiService(getContext()).listLiveRelatedGoods(liveId, relateType, pageIndex, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeiHongResultBean<ChangShaLiveGoodsAndCJResultBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull FeiHongResultBean<ChangShaLiveGoodsAndCJResultBean> result) {

                // Queued on every response, including load-more pages and non-positive result
                // codes, replacing any reload still pending. onError queues one as well, so a
                // failed request is tried again after the same delay.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, REFRESH_DELAY_MS);

                finishLoading();

                hasMore = false;

                if (result != null && result.getData() != null) {
                    // Only a positive result code updates the list; otherwise the server message
                    // is shown and the list is left as it was.
                    if (result.getResultCode() > 0) {
                        // Page 1, or the first response of all, starts a new list; later pages
                        // append to it.
                        if (pageIndex == 1 || goodsList == null) {
                            goodsList = new ArrayList<>();
                        }

                        try {


                            List<ChangShaLiveGoodsAndCJItemBean> list = result.getData().getList();
                            // The loop walks backwards so that removing index i does not shift
                            // items it has not checked yet. For [A, B, C] with B out of its
                            // window: C is kept, B is removed, then A is kept.
                            for (int i = list.size() - 1; i > -1; i--) {
                                ChangShaLiveGoodsAndCJItemBean item = list.get(i);
                                if (!TimeFormatter2.isNowInRange(item.getStartFullDate(), item.getEndFullDate())) {
                                    list.remove(i);
                                }
                            }


                            goodsList.addAll(list);


                        } catch (Exception e) {
                        }
                        // The count after filtering is compared with the server's total. For
                        // example, a total of 25 with 8 of the first 10 kept gives 8 < 25, so more
                        // pages are offered.
                        if (goodsList.size() < result.getData().getTotal()) {
                            finishRefresh(true);
                            hasMore = true;
                        }
                        goodsAdapter.setItems(goodsList);

                        if (goodsList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            // An empty list shows the empty view and calls finishRefresh(false).
                            finishRefresh(false);
                        }


                    } else {
                        ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                    }

                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed page is reported to the base class, and the same delayed reload is
                // queued as after a success.
                pageFailed(pageIndex);
                finishLoading();
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, REFRESH_DELAY_MS);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private ConfirmPopup confirmDialog;

    private ChangShaLiveGoodsAndCJItemBean selectedGoods;

    /**
     * Used only for type 1: confirming copies the goods content and shows a toast.
     */
    private ConfirmPopup.ConfirmListener confirmListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {

            ClipboardUtils.copyToClipboardAndToast(getContext(), selectedGoods.getGoodsContent(), "口令已复制");

        }

        @Override
        public void onCancel() {

        }
    };

    private ConfirmPopup tipDialog;

    /**
     * Picks the prompt text by goods type (5, 6, 7, or any other) and lets the item's tips replace
     * it. The fragment is the listener, so confirming runs onConfirm on selectedGoods, not on the
     * goods passed in; the click listener sets both to the same item.
     */
    public void showJumpDialog(ChangShaLiveGoodsAndCJItemBean goods) {

        if (null == confirmDialog) {
            confirmDialog = new ConfirmPopup(getContext());
        }

        switch (goods.getGoodsType()) {
            case "5":
                tipMessage = "是否跳转到淘宝";
                break;
            case "6":
                tipMessage = "是否跳转到京东";
                break;
            case "7":
                tipMessage = "是否跳转到小程序";
                break;
            default:
                tipMessage = "是否跳转到微信";
                break;
        }
        String title = tipMessage;
        if (!TextUtils.isEmpty(goods.getTips())) {
            title = goods.getTips();
        }
        // The host activity's decor view is the anchor, so getContext() must be an Activity for
        // this cast.
        confirmDialog.showWithButtons(
                ((Activity) getContext()).getWindow().getDecorView(),
                LiveTabFragmentFactory.this.title,
                title,
                "确定",
                "取消",
                this
        );
    }

    public void showImagePopup(String url, String tipMessage) {

        // The image popup is built once and reused for later QR taps.
        if (null == imagePopup) {
            imagePopup = new ShareLinkPopup(getContext());
        }
        imagePopup.show(((Activity) getContext()).getWindow().getDecorView(), url, tipMessage);
    }

    @Override
    public void onConfirm() {

        // 根据商品类型，执行不同逻辑
        String goodsContent = selectedGoods.getGoodsContent();
        switch (selectedGoods.getGoodsType()) {
            case "4":
                // 复制微信号
                ClipboardUtils.copyToClipboard(getContext(), goodsContent);
                // Type 4 copies the content without a toast and then goes home.
                NavigationHelper.goHome(getContext());
                break;
            case "5":
                NavigationHelper.openTaobao(getContext(), goodsContent);
                break;
            case "7":
                try {
                    // Type 7 content is parsed as JSON into MiniProgramDataBean; if parsing or
                    // opening throws, the error is swallowed and nothing opens.
                    MiniProgramDataBean miniProgramDataBean = GsonUtils.getInstance().fromJson(selectedGoods.getGoodsContent(), MiniProgramDataBean.class);

                    NavigationHelper.openMiniProgram(getContext(), miniProgramDataBean);
                } catch (Exception e) {
                }
                break;

            case "6":
                try {
                    int fromIndex = goodsContent.lastIndexOf("/");
                    int toIndex = goodsContent.lastIndexOf(".");
                    // The code is the text between the last '/' and the last '.', so
                    // "a/b/123.html" gives "123". With no '.', or a '.' before the last '/',
                    // substring throws and the catch shows the toast.
                    String code = goodsContent.substring(goodsContent.lastIndexOf("/") + 1, goodsContent.lastIndexOf("."));
                    NavigationHelper.openJd(getContext(), code);
                } catch (Exception e) {
                    ToastUtils2.showShortToastText(getContext(), "商品链接不合规范");
                    e.printStackTrace();
                }
                break;

            default:
                // Empty content copies newsUrl and goes home; any other content opens as a web
                // page with sharing hidden.
                if (TextUtils.isEmpty(goodsContent)) {
                    goodsContent = newsUrl;
                    ClipboardUtils.copyToClipboard(getContext(), goodsContent);
                    NavigationHelper.goHome(getContext());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", goodsContent);
                    bundle.putBoolean("isShowShare", false);
                    ActivityNavigator.startActivity(getContext(),
                            "com.mivefen.main_activity.SimpleH5Activity", bundle);
                }
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changsha_goods, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses the inherited pageIndex as it stands.
        loadGoods(pageIndex);
    }

    @Override
    public void onDestroyView() {
        // Removes queued reloads so none fire for a destroyed view; handleMessage also checks
        // getView for one already being handled.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    protected void loadMore() {
        loadGoods(pageIndex);
    }

    @Override
    protected void loadData() {
        // Unlike loadMore, this always starts again from page 1, so the timed reload refreshes the
        // whole list.
        pageIndex = 1;
        loadGoods(pageIndex);
    }


    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }
}
