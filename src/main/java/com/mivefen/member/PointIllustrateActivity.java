/*
 * Shows the point-earning rules in a list filled from the server. initViews configures a
 * RecyclerView that never scrolls by itself, attaches the adapter and starts loadRules. loadRules
 * shows progress, fetches the rules off the main thread and hands them to the adapter, or shows a
 * toast on failure. loadRulesFromAsset fills the same adapter from a JSON asset file instead.
 */
package com.mivefen.member;

import com.mivefen.R;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.base.BaseTitleActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.PointRuleInfo;
import com.mivefen.base.model.databean.PointIllustrateItem;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AssetReader;
import com.mivefen.base.tool.ToastUtils2;
import app.member.adapter.PointIllustrateAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取积分规则展示
 */
public class PointIllustrateActivity extends BaseTitleActivity {
    private RecyclerView ruleList;
    private PointIllustrateAdapter ruleAdapter;
    private List<PointIllustrateItem> rules = new ArrayList<>();

    /**
     * 加载规则
     */
    private void loadRules() {
        showProgress();
        ApiClient.getApiService(asContext()).getIntegralRules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<PointRuleInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<PointRuleInfo> data) {
                        // Progress is dismissed first so the indicator closes even when the
                        // response is null and the method returns early.
                        dismissProgress();
                        if (data == null) return;
                        // A positive result code with data present counts as success, and any
                        // other response shows the server's message instead.
                        if (data.getData() != null && data.getResult() > 0) {
                            ruleAdapter.setItems(data.getData().getInfos());
                        } else {
                            ToastUtils2.show(asContext(), data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.show(asContext(), getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadRulesFromAsset() {
        String json = AssetReader.readAsset(asContext(), "pointIllustrate.json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose, so Gson builds PointIllustrateItem objects rather than untyped
        // maps.
        Type type = new TypeToken<List<PointIllustrateItem>>() {
        }.getType();
        // Gson returns null for null or empty input, and that result goes straight to setItems.
        List<PointIllustrateItem> items = gson.fromJson(json, type);
        ruleAdapter.setItems(items);
    }

    /**
     * 初始化
     */
    private void initViews() {
        ruleList = (RecyclerView) findViewById(R.id.ruleList);
        // The layout manager is subclassed so that canScrollVertically() returns false.
        ruleList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // With vertical scrolling and nested scrolling both off, the list does not consume
        // vertical drags itself.
        ruleList.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring itself on updates.
        ruleList.setHasFixedSize(true);
        // Keeping the list unfocusable stops it from taking focus when the screen opens.
        ruleList.setFocusable(false);
        ruleAdapter = new PointIllustrateAdapter();
        ruleList.setAdapter(ruleAdapter);
        loadRules();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.pointIllustrateTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_illustrate);
        initViews();
    }
}
