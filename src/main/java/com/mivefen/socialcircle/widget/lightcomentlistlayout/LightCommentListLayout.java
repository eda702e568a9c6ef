/*
 * Shows one talk's highlighted comments in a vertical list, and hides the whole widget when there
 * are none. setData stores the talk and starts a request for its reviews at once. The response is
 * handled on the main thread. A non-empty list goes to the CommentAdapter created in initViews and
 * makes the widget visible, an empty list hides it, and a missing body leaves it unchanged. A
 * failed request only shows a toast.
 */
package com.mivefen.socialcircle.widget.lightcomentlistlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.widget.talkcomment.CommentAdapter;
import com.mivefen.widget.BaseWidgetLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精华留言列表
 */
public class LightCommentListLayout extends BaseWidgetLayout {


    private RecyclerView recyclerView;
    private LinearLayout container;
    private CirTalkDto talk;
    private List<CirTalkReview> reviews;
    private CommentAdapter adapter;

    public LightCommentListLayout(Context context) {
        super(context);
    }

    public LightCommentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The model must not be null, because the request reads its id. Each call starts a new
     * request, and whichever response arrives last sets the adapter's items.
     */
    public void setData(CirTalkDto model) {
        this.talk = model;
        getLightComment();
    }

    /**
     * Asks for page 1 only, with up to 100 reviews of the current talk, isGood set to 1 and
     * orderType "like". Reviews past the hundredth are therefore never fetched by this widget.
     */
    private void getLightComment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", 1);
            jsonObject.put("rows", 100);
            jsonObject.put("talkId", talk.getId());
            jsonObject.put("isGood", 1);
            jsonObject.put("orderType", "like");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fields go out as a JSON body. If a put had thrown, the body would still be sent with
        // the fields set before it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(getContext()).getReviewByTalkId(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
                        // A null result, data or content list ends the handler without touching
                        // visibility, so the widget keeps whatever state it already had.
                        if (result == null || result.getData() == null || result.getData().getContent() == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        // Each response builds a fresh list for the adapter. The adapter is
                        // assigned in initViews, so it must exist before any response arrives.
                        reviews = new ArrayList<>();
                        if (result.getData().getContent() != null && result.getData().getContent().size() != 0) {
                            setVisibility(VISIBLE);
                            reviews.addAll(result.getData().getContent());
                            adapter.setItems(reviews);
                            return;
                        }
                        // An empty content list hides the whole widget instead of showing an empty
                        // list.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_light_comment_list;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        container = findViewById(R.id.ll_container);
        adapter = new CommentAdapter();

        // Gives the list a vertical layout and binds it to the adapter that getLightComment later
        // fills.
        LinearLayoutManager commentListLayoutManager = new LinearLayoutManager(context);
        commentListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(commentListLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
