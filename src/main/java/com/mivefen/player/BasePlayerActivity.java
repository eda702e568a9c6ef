/*
 * Base for screens with an embedded video player. onCreate inflates the subclass layout, or an
 * empty FrameLayout when getLayoutId returns 0, and sets up the status bar view. It then calls
 * initViews, initPlayer and setupListeners in that order, so findPlayerContainer can use views
 * found in initViews. The player widget is registered with PlayerManager, paused in onPause,
 * resumed in onResume and released through PlayerManager in onDestroy. showProgress and
 * dismissProgress share one loading dialog, created on first use.
 */
package com.mivefen.player;

import com.mivefen.R;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.mivefen.base.ProgressActivity;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.player.widget.VideoPlayerController;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>标题：有播放器的基类页面</p>
 */

public abstract class BasePlayerActivity extends ProgressActivity {


    private ProgressDialog progressDialog;
    private View statusView;
    private VideoPlayerController playerWidget;
    private View contentView;
    private ViewGroup playerContainer;

    protected abstract int getLayoutId();

    protected abstract ViewGroup findPlayerContainer();

    protected abstract void initViews();

    protected abstract void setupListeners();

    @Override
    public void dismissProgress() {
        SocializeUtils.safeCloseDialog(progressDialog);
    }

    @Override
    public void showProgress() {
        // The dialog is built on the first call and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.loadingDialog);
        }
        SocializeUtils.safeShowDialog(progressDialog);
    }

    protected void initPlayer() {
        playerContainer = findPlayerContainer();
        // The widget is built only when the subclass returns a container. Otherwise playerWidget
        // stays null and the lifecycle methods skip it.
        if (playerContainer != null && playerContainer instanceof ViewGroup) {
            playerWidget = new VideoPlayerController(this, playerContainer);
            playerWidget.setTimeVisible(true);
            playerContainer.addView(playerWidget.getRootView());
        }
        // PlayerManager keys the widget by the hashCode of its root view's context. onDestroy
        // releases by this activity's hashCode.
        PlayerManager.getInstance().registerPlayer(getPlayerWidget());
    }


    protected VideoPlayerController getPlayerWidget() {
        return playerWidget;
    }


    private CompositeDisposable disposables;

    protected ApiService apiService;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This set is created here and cleared in onDestroy.
        disposables = new CompositeDisposable();

        apiService = ApiClient.getApiService(this.getApplicationContext());


        // A layout id of 0 means the subclass has no layout, so an empty FrameLayout becomes the
        // content.
        if (getLayoutId() != 0) {
            contentView = getLayoutInflater().inflate(getLayoutId(), null);
        } else {
            contentView = new FrameLayout(this);
        }
        setContentView(contentView);
        // The status view is looked up by a fixed id in the subclass layout, so it is null when
        // the layout lacks that id.
        statusView = contentView.findViewById(R.id.statusView);
        StatusBarUtils.setupStatusBarView(asContext(), statusView);
        initViews();
        initPlayer();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerWidget != null) {
            // Release goes through PlayerManager so the registry entry is removed along with the
            // player.
            PlayerManager.getInstance().releasePlayer(this);
        }
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerWidget != null) {
            playerWidget.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerWidget != null) {
            //清除用户暂停状态后恢复播放
            playerWidget.clearUserPause();
            playerWidget.onResume();
        }
    }
}
