/*
 * A list row that shows the signed-in user's followed sources and a list of their news, loaded
 * from the network rather than from bind. The constructor finds the views, sets up the fold
 * control and the adapter, and then either starts loadAttentions when logged in or shows the empty
 * layout. loadAttentions runs the request on the io scheduler and handles the reply on the main
 * thread. The reply fills attentionLayout, copies the news into frequencyItems, and shows them all
 * when there are five or fewer, or only the first five plus the fold control when there are more.
 * The fold callbacks then swap the adapter between foldedItems and frequencyItems. A successful
 * user-state event reloads the whole row.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.AttentionInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.R;
import com.mivefen.widget.folditemlayout.FoldItemLayout;
import com.mivefen.widget.myattentionlayout.MyAttentionLayout;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;

import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionHolder extends BaseNewsHolder<NewsItemBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private AutoPlayAdapter adapter;

    private FoldItemLayout foldLayout;
    /**
     * frequencyItems holds the full news list from the last positive reply and is what expanding
     * shows; foldedItems holds the copy of its first five that collapsing shows.
     */
    private List<NewsItemBean> frequencyItems = new ArrayList<>();
    private List<NewsItemBean> foldedItems = new ArrayList<>();

    /**
     * Created on the first positive reply and only filled when the list has five items or fewer.
     */
    private List<NewsItemBean> allItems;

    private ContentLoadingProgressBar progressBar;

    private MyAttentionLayout attentionLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private View headerView;

    private TextView emptyText;
    private LinearLayout addAttentionButton;

    private Context context;

    /**
     * Optional; it is only invoked on collapse, before the adapter goes back to five items, and a
     * null value just skips it.
     */
    private NewsAdapter.NewsAdapterCallback foldCallback;

    /**
     * 构造方法
     * @param itemView 当前itemView
     */
    public AttentionHolder(View itemView) {

        super(itemView);

        // Registers for the user-state events handled in onStringEvent; it is unregistered on
        // detach and registered again on attach.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));

        context = itemView.getContext();

        progressBar = itemView.findViewById(R.id.fs_attention_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor
                (context, R.color.fs_news_room_color), PorterDuff.Mode.MULTIPLY);

        emptyLayout = itemView.findViewById(R.id.fs_attention_empty_layout);

        foldLayout = itemView.findViewById(R.id.fs_attention_fold_layout);
        // Collapse and expand only swap the adapter's data, so both lists must already be filled
        // by loadAttentions; before any load they are empty.
        foldLayout.setFoldCallback(new FoldItemLayout.FoldListener() {
            @Override
            public void onCollapse() {
                if(foldCallback!=null){
                    foldCallback.onAction();
                }
                adapter.setItems(foldedItems);
            }

            @Override
            public void onExpand() {
                adapter.setItems(frequencyItems);
            }
        });

        contentLayout = itemView.findViewById(R.id.fs_attention_content_layout);

        addAttentionButton = itemView.findViewById(R.id.fs_news_item_news_btn_layout);
        addAttentionButton.setOnClickListener(this);

        headerView = itemView.findViewById(R.id.fs_attention_header);

        recyclerView = itemView.findViewById(R.id.fs_news_room_recyclerView);

        emptyText = itemView.findViewById(R.id.fs_attention_empty_text);

        emptyLayout.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(itemView.getContext()));

        // The adapter flag is true only for themeType values above 1, the same test the other
        // holders use for their themed look.
        adapter = new AutoPlayAdapter(AppConfig.themeType>1);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean item) {

                // Items of type 3 or 7 open without pausing playback; any other type pauses every
                // playing item in the adapter before navigating.
                int type = item.getType();
                if(type!=3 && type!=7){
                    adapter.pauseAll();
                }

                NewsNavigator.openNewsItemByType(context,item);
            }
        });
        attentionLayout = itemView.findViewById(R.id.fs_attention_list_layout);

        // The login state is checked only here; a later login reaches this row through
        // onStringEvent.
        if(LoginHelper.isLoggedIn(context)){
            progressBar.setVisibility(View.VISIBLE);
            loadAttentions();
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 获取关注列表
     */
    private void loadAttentions(){

        // Requests the list with the arguments null, 1 and 10, subscribing on the io scheduler and
        // observing on the main thread so that every callback below may touch views.
        ApiClient.getService(context).getMyAttention(
                null,
                1,
                10
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AttentionInfo> result) {

                        // The spinner is hidden on every reply, before any of the checks below.
                        progressBar.setVisibility(View.GONE);

                        // A missing result, data or result list shows the empty state; the fold
                        // control and the news list keep whatever visibility they had before.
                        if(result==null
                                || result.getData()==null
                                || result.getData().getResultList()==null){

                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);

                            return;
                        }

                        // The list is cleared before the result code is checked, so a reply with a
                        // result of 0 or less leaves frequencyItems empty while the views keep
                        // their earlier state.
                        frequencyItems.clear();

                        if(result.getResult()>0){

                            if(allItems==null){
                                allItems = new ArrayList<>();
                            }

                            //绑定关注列表
                            if(result.getData().getAttentionBriefList()!=null
                                    && result.getData().getAttentionBriefList().size()>0){

                                // A non-empty list of followed sources switches from the empty
                                // state to the content.
                                attentionLayout.setVisibility(View.VISIBLE);

                                emptyLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);

                                attentionLayout.setData(result.getData().getAttentionBriefList());

                            }else{

                                // With no followed sources the row shows the empty state and
                                // returns, so any news in the same reply is not shown.
                                attentionLayout.setVisibility(View.GONE);

                                emptyLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);

                                foldLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);

                                return;
                            }

                            if(result.getData().getResultList().getFrequencyDTOList().size()>0){

                                recyclerView.setVisibility(View.VISIBLE);

                                frequencyItems.addAll(result.getData().getResultList().getFrequencyDTOList());

                                // The fold control always receives the full list, even when it is
                                // about to be hidden.
                                foldLayout.setData(frequencyItems);

                                // With 3 items all three are shown and the fold control is hidden;
                                // with 8 items the first five are shown, the fold control appears,
                                // and expanding shows all 8.
                                if(frequencyItems.size()<=5){

                                    // allItems is cleared first, so each reload replaces what
                                    // earlier loads added.
                                    allItems.clear();
                                    allItems.addAll(frequencyItems);
                                    adapter.setItems(allItems);

                                    foldLayout.setVisibility(View.GONE);
                                }
                                else{

                                    // A copy of the first five, so later changes to frequencyItems
                                    // do not affect it.
                                    foldedItems = new ArrayList<>(frequencyItems.subList(0,5));
                                    foldLayout.setVisibility(View.VISIBLE);

                                    // Starts collapsed; onExpand later switches the adapter to the
                                    // full frequencyItems.
                                    adapter.setItems(foldedItems);
                                }

                            }else{

                                // An empty news list hides both the list and the fold control,
                                // while the followed sources stay visible.
                                recyclerView.setVisibility(View.GONE);

                                foldLayout.setVisibility(View.GONE);
                            }
                        }



                    }

                    // A failed request logs a separator line and shows the same empty state as a
                    // reply without data.
                    @Override
                    public void onError(Throwable e) {

                        FsLog.logLong("------------------");

                        progressBar.setVisibility(View.GONE);

                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);

                        foldLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置折叠回调
     * @param foldCallback foldCallback
     */
    public void setCallback(NewsAdapter.NewsAdapterCallback foldCallback){
        // Stores the callback that onCollapse runs; it can be replaced or cleared with null at any
        // time.
        this.foldCallback = foldCallback;
    }

    /**
     * 点击事件
     * @param v v
     */
    @Override
    public void onClick(View v) {

        // The add button and the empty layout both open the same add-attention screen by its class
        // name.
        if(v==addAttentionButton){

            ActivityNavigator.startActivity(context,"com.mivefen.bm_attention.activity.AddAttentionActivity");

        }else if(v==emptyLayout){

            ActivityNavigator.startActivity(context,"com.mivefen.bm_attention.activity.AddAttentionActivity");
        }

    }

    /**
     * Does nothing with the bean; this row's content comes only from loadAttentions.
     */
    @Override
    public void bind(NewsItemBean bean) {

    }

    /**
     * Runs on the main thread; only a successful TYPE_USER_STATE event reloads, and other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {

        if(event.getType()==EventMessage.TYPE_USER_STATE){

            if(event.isSuccess()){

                loadAttentions();
            }
        }

    }

}
