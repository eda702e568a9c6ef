/*
 * Base fragment that gets the preference store on attach and owns a main-looper handler. It
 * creates one loading dialog on first use, reuses it, and dismisses it when the view goes away.
 */
package com.mivefen.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.PreferenceStore;

/**
 * Fragment with the app preferences, a main-thread handler and a loading dialog.
 */
public class BaseFragment extends Fragment {
    protected PreferenceStore preferences;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assigned in onAttach, so preferences is null until the fragment is attached.
        preferences = PreferenceStore.getInstance(context);
    }

    /**
     * Called by the host when the fragment's page is ready to be shown.
     */
    public void onReady() {
    }

    public void showProgress() {
        // Without a context the dialog cannot be built, so the call does nothing.
        if (getContext() == null) {
            return;
        }
        // Created once and reused; the isShowing check keeps repeated calls from showing it twice.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext(), R.style.loading_dialog);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed together with the view, so the dialog does not outlive the fragment's UI.
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, so posted work cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
