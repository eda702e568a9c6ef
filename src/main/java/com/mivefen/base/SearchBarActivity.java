/*
 * Base activity built on a fixed search-bar layout. onCreate sets that layout, creates the API
 * service, then looks up the title-bar views and wires the back button, the clear button and a
 * watcher on the search field. Subclasses place their own screen into contentContainer with
 * addContentView after super.onCreate, and they can use httpClient, showLoading and
 * dismissLoading. The back icon and the hardware back key both leave through finishWithAnimation.
 */
package com.mivefen.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class SearchBarActivity extends ProgressActivity implements
        View.OnClickListener {

    /**
     * Holds a LoadingDialog built in initViews and stays null until then, which showLoading and
     * dismissLoading tolerate.
     */
    private ProgressDialog loadingDialog;
    protected ApiService httpClient;
    private CompositeDisposable disposables;

    protected TextView titleText;
    protected ImageView backButton;
    protected ImageView moreIcon;
    protected ImageView actionIcon;
    private ImageView moreIconHidden;
    protected TextView rightText;
    protected EditText searchEdit;
    protected TextView clearText;

    protected FrameLayout contentContainer;
    protected RelativeLayout titleBar;

    protected LayoutInflater inflater;
    private View statusBarView;

    @Override
    protected void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    /**
     * Only valid after onCreate, because inflater and contentContainer are set in initViews.
     */
    protected void addContentView(int layoutId) {
        // Inflated with no parent, so the root's layout_ attributes from XML are ignored and the
        // container's default params apply.
        contentContainer.addView(inflater.inflate(layoutId, null));
    }

    private void addSearchWatcher() {
        SearchTextWatcher watcher = new SearchTextWatcher();
        searchEdit.addTextChangedListener(watcher);
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button only while the field has text; clearing the field through
            // onClick fires this again and hides the button.
            boolean hint = searchEdit.getText().length() > 0;
            if (hint) {
                clearText.setVisibility(View.VISIBLE);
            } else {
                clearText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both methods do nothing when the dialog is absent or already in the wanted state, so callers
     * need not pair them exactly.
     */
    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        statusBarView = findViewById(R.id.base_status_bar_view);
        StatusBarUtils.setupStatusBarView(asContext(),statusBarView);
        // moreIconHidden and moreIcon look up the same view id, so hiding it here also hides
        // moreIcon until a subclass shows it.
        moreIconHidden = (ImageView) findViewById(R.id.base_more_right);
        moreIconHidden.setVisibility(View.GONE);
        titleBar = (RelativeLayout) findViewById(R.id.base_title_bar);
        rightText = (TextView) findViewById(R.id.base_right_text);
        clearText = (TextView) findViewById(R.id.base_clear_text);
        searchEdit = (EditText) findViewById(R.id.base_search_edit);
        backButton = (ImageView) findViewById(R.id.base_back_icon);
        moreIcon = (ImageView) findViewById(R.id.base_more_right);
        actionIcon = (ImageView) findViewById(R.id.base_action_icon);
        titleText = (TextView) findViewById(R.id.base_title_text);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);

        inflater = LayoutInflater.from(this);

        backButton.setOnClickListener(this);
        clearText.setOnClickListener(this);

        addSearchWatcher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_search);

        disposables = new CompositeDisposable();
        // Created in onCreate before initViews, so subclasses can issue requests as soon as
        // super.onCreate returns.
        httpClient = ApiClient.getApiService(getApplicationContext());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, since only these two views register this activity as their
        // listener.
        if (v == backButton) {
            finishWithAnimation();

        } else if (v == clearText) {
            searchEdit.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the default finish without the exit animation never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts the target with a bare explicit intent; no extras or flags are added.
     */
    public void navigateTo(Class<?> desClass) {
        startActivity(new Intent(this, desClass));
    }
}
