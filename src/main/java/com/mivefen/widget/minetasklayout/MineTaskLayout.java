/*
 * Shows the personal-center task list. A server request runs on an IO thread and its result is
 * handled on the main thread. A result code above zero with a non-null task list shows the whole
 * widget and hands the tasks to TaskAdapter. A null response, another result or a failed request
 * hides it. The "more" link appears only when more than three tasks arrive, matching the adapter's
 * three-row cap. loadTasks starts the request and needs initViews to have built the adapter and
 * views first.
 */
package com.mivefen.widget.minetasklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.PointTaskResult;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import router.ActivityNavigator;
import listener.SafeClickListener;

/*
 *  个人中心新的任务显示
 * */
public class MineTaskLayout extends BaseWidgetLayout {

    private RecyclerView recyclerView;
    private TextView moreView;
    private TaskAdapter adapter;

    private PreferenceStore prefs;

    public MineTaskLayout(Context context) {
        super(context);
    }

    public MineTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取任务列表
     */
    private void getTaskList() {
        // The request runs on an IO thread and its callbacks run on the main thread, so they can
        // change view visibility directly.
        ApiClient.getService(this.getContext())
                .getIntegralOperations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<PointTaskResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<PointTaskResult> result) {
                        // A null response hides the whole widget instead of keeping stale rows.
                        if (result == null) {
                            rootView.setVisibility(GONE);
                            return;
                        }

                        // Shows the list only when data exists, the result code is positive and
                        // the operates list is non-null. Any other combination falls to the else
                        // branch and hides the widget.
                        if (result.getData() != null && result.getResult() > 0 && result.getData().getOperates() != null) {
                            rootView.setVisibility(VISIBLE);
                            adapter.setItems(result.getData().getOperates());

                            // TaskAdapter shows at most three rows. With five tasks, three rows
                            // show and the link leads to the rest.
                            if (result.getData().getOperates().size() > 3) {
                                moreView.setVisibility(View.VISIBLE);
                            } else {
                                moreView.setVisibility(View.GONE);
                            }

                        } else {
                            rootView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed request also hides the widget. No error text is shown.
                        rootView.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Public entry point that triggers the network fetch.
     */
    public void loadTasks() {
        getTaskList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_task;
    }

    @Override
    protected void initViews() {
        // Kept so the "more" click can check the stored login flag.
        prefs = PreferenceStore.getInstance(context);
        moreView = findViewById(R.id.tv_more);
        recyclerView = findViewById(R.id.rv_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Adds a divider between rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaskAdapter();
        recyclerView.setAdapter(adapter);

        moreView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The "isLogin" preference decides the route. If it is set, the member points
                // screen opens by class name. If it is unset or missing, the login screen opens
                // instead.
                if (prefs.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(context, "com.mivefen.member.MemberPointActivity");
                } else {
                    LoginHelper.openLoginActivity(context);
                }
            }
        });
    }
}
