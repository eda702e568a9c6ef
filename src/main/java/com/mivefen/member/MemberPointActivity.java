/*
 * Shows the member's point total, today's earned points and the task list. onCreate inflates the
 * layout, and initViews wires the views and fires two independent requests: loadIntegral fills the
 * animated total, and loadPointSummary fills the highlighted daily line and the task adapter. The
 * collapsing toolbar starts pinned with its scroll flags cleared and gets scroll behaviour only
 * after the summary loads successfully. The share link opens a web page and sets returnedFromH5,
 * so onResume refreshes just the total when the user comes back.
 */
package com.mivefen.member;

import com.mivefen.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivefen.base.BaseTitleActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.PointTaskResult;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.base.widget.runningtextview.RunningTextView;
import router.ActivityNavigator;
import app.member.adapter.PointTaskAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 会员中心，我的-我的积分
 */
public class MemberPointActivity extends BaseTitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RunningTextView integralText;
    private TextView pointsText;
    private TextView shareLink;
    private TextView ruleLink;
    private PointTaskAdapter pointAdapter;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout.LayoutParams collapseParams;
    /**
     * Set only by the share-link click, and cleared in onResume after it triggers a reload of the
     * total.
     */
    private boolean returnedFromH5 = false;//是否从h5返回

    @Override
    protected String getTitleText() {
        return getString(R.string.memberPointTitle);
    }

    /**
     * 获取今天的积分
     */
    private void loadPointSummary() {
        showProgress();
        ApiClient.getApiService(asContext()).getIntegralOperations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<PointTaskResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<PointTaskResult> result) {
                        dismissProgress();
                        // Progress is already dismissed above, so an empty response just leaves
                        // the views as they were.
                        if (result == null) return;
                        if (result.getData() != null && result.getResult() > 0) {
                            String pointText = "今天已累积 " + String.valueOf(result.getData().getTodayIntegral()) + " 积分";
                            SpannableString ss = new SpannableString(pointText);
                            // The prefix plus its space is six characters, so index 5 is that
                            // space, and length-2 stops before the last two characters. For a
                            // value of 12 the text is 11 characters long: the 2x size covers
                            // [5,9), which is the space, both digits and the following space,
                            // while the color span covers [5,11) through the end.
                            ss.setSpan(new RelativeSizeSpan(2f), 5, pointText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pointsHighlight)), 5, pointText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            pointsText.setText(ss);
                            pointAdapter.setTasks(result.getData().getOperates());
                            // Scroll behaviour is restored only after a successful load, and the
                            // failure branch leaves the toolbar pinned.
                            restoreAppBarFlags();

                        } else {
                            ToastUtils2.show(asContext(), result.getMsg());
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

    /**
     * 获取总分值
     */
    private void loadIntegral() {
        integralText.setText("正在获取...");
        ApiClient.getApiService(asContext()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> result) {
                        // Returning here leaves the loading text on screen, because neither the
                        // text nor a toast is updated.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getResult() > 0) {
                            // Concatenating with "" turns the numeric integral into text before
                            // animateIntText runs.
                            integralText.setText("" + result.getData().getIntegral());
                            integralText.animateIntText();
                        } else {
                            integralText.setText("获取失败");
                            ToastUtils2.showMessage(asContext(), result.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        integralText.setText("获取失败");
                        ToastUtils2.show(asContext(), getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化
     */
    private void initViews() {
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        pointsText = (TextView) findViewById(R.id.pointsText);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        integralText = (RunningTextView) findViewById(R.id.integralText);
        recyclerView = (RecyclerView) findViewById(R.id.taskList);
        shareLink = (TextView) findViewById(R.id.shareLink);
        ruleLink = (TextView) findViewById(R.id.ruleLink);

        shareLink.setOnClickListener(this);
        ruleLink.setOnClickListener(this);

        // This must run before loadPointSummary, because restoreAppBarFlags reuses the
        // collapseParams field cached here and would hit null otherwise.
        resetAppBarFlags();
        LinearLayoutManager manager = new LinearLayoutManager(asContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(asContext()));
        recyclerView.setLayoutManager(manager);
        pointAdapter = new PointTaskAdapter();
        recyclerView.setAdapter(pointAdapter);

        // The two requests run independently: either can finish first, and a failure in one does
        // not stop the other.
        loadIntegral();
        loadPointSummary();

    }

    private void resetAppBarFlags() {
        // Caches the toolbar's own params object and clears its flags, so the collapsing area
        // stays fixed while the task list loads.
        collapseParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        collapseParams.setScrollFlags(0);
    }

    private void restoreAppBarFlags() {
        // SCROLL lets the toolbar leave the screen as content scrolls up, and ENTER_ALWAYS brings
        // it back on any downward scroll. setLayoutParams reapplies the changed params to the
        // view.
        collapseParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsingToolbar.setLayoutParams(collapseParams);
    }

    @Override
    public void onClick(View v) {
        if (v == shareLink) {
            // The flag is set before leaving, so onResume reloads the total when this screen is
            // shown again.
            returnedFromH5 = true;
            Bundle bundle = new Bundle();
            String url = "http://api.news-portal.example/shareweb/appaction/index.php?rid=5";
            bundle.putString("url", url);
            // The target activity is named by a string and receives the page address under the key
            // url.
            ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity", bundle);
        } else if (v == ruleLink) {
            startActivity(new Intent(asContext(), PointIllustrateActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_point);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag is still false then, so the total
        // is not fetched twice at start.
        if (returnedFromH5) {//如果是从h5返回，则更新积分和个人信息的值
            loadIntegral();
            returnedFromH5 = false;
        }

    }
}
