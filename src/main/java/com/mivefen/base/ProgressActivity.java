/*
 * Base activity that gets the preference store in onCreate and owns a main-looper handler and a
 * loading dialog created on first use. It closes with a custom exit animation. exitToMain and
 * goBack both start the main screen first when toMainOnFinish is set, and then finish. onDestroy
 * dismisses the dialog and clears the handler.
 */
package com.mivefen.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.PreferenceStore;

import router.ActivityNavigator;

/**
 * Activity with a loading dialog, the app preferences, a main-thread handler and animated exits.
 */
public class ProgressActivity extends BaseActivity {
    protected PreferenceStore preferences;
    /** Set when the screen was opened from outside the app (a push); closing it then opens the main screen. */
    protected boolean toMainOnFinish;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog progressDialog;
    /** When the screen's content was shown, for the stay-time reports. */
    protected long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can use preferences only after calling super.onCreate; before that it is
        // null.
        preferences = PreferenceStore.getInstance(this);
    }

    /**
     * Both accessors return the activity itself, for code inside anonymous classes that needs a
     * Context.
     */
    public Context asContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.loading_dialog);
        }
        // The dialog may be created while the activity is finishing, but it is shown only while
        // the activity is not closing and not already showing.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void finishWithAnimation() {
        finish();
        // overridePendingTransition is called right after finish() so the custom animation applies
        // to this close.
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    /** Closes the screen, opening the main screen first when it was opened from a push. */
    public void exitToMain() {
        if (toMainOnFinish) {
            // The main screen is started before finish(), so it is the screen the user sees next.
            router.ActivityNavigator.startActivity(this, "com.mivefen.main_activity.MainActivity");
        }
        finishWithAnimation();
    }

    public void goBack() {
        // Same behaviour as exitToMain.
        if (toMainOnFinish) {
            ActivityNavigator.startActivity(this, "com.mivefen.main_activity.MainActivity");
        }
        finishWithAnimation();
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    protected void setTransparentStatusBar() {
        // setStatusBarColor takes effect only when the translucent flag is cleared and the window
        // draws the system bar backgrounds. The layout flags let the content extend under the bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not leak, and pending
        // handler work is dropped so it cannot touch a destroyed activity.
        dismissProgress();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
