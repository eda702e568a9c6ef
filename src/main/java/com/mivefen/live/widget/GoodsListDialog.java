/*
 * Shows any fragment inside a dialog. show stores the content fragment, the gravity and a
 * callback; onCreateView supplies an empty frame as the container; onViewCreated puts the content
 * into that frame as a child fragment. A child lifecycle callback runs the caller's callback once
 * the content's view exists. onStart then places the window by the gravity and stretches it to
 * full width.
 */
package com.mivefen.live.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog at the bottom of the screen that hosts a goods list fragment as its child and hands it
 * the data once the fragment's views exist.
 */
public class GoodsListDialog extends DialogFragment {

    /**
     * Set only by show; a dialog built any other way, as when the system recreates it, has this
     * null.
     */
    private Fragment content;
    private int gravity = Gravity.BOTTOM;
    private Runnable onShown;

    public static void show(FragmentActivity activity, Fragment content, int gravity, Runnable onShown) {
        GoodsListDialog dialog = new GoodsListDialog();
        dialog.content = content;
        dialog.gravity = gravity;
        dialog.onShown = onShown;
        dialog.show(activity.getSupportFragmentManager(), "goods_list");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // A fresh id is needed because replace below addresses the container by its id.
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without content there is nothing to show, so the dialog closes itself instead of staying
        // open and empty.
        if (content == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Registered before the transaction because commitNow creates the child's view
        // synchronously, and a later registration would miss that event; false limits it to direct
        // children.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // Events from any other child fragment are ignored.
                if (f != content) {
                    return;
                }
                // Removed at the first match, so onShown runs only once even if the content's view
                // is later recreated.
                fm.unregisterFragmentLifecycleCallbacks(this);
                if (onShown != null) {
                    onShown.run();
                }
            }
        }, false);
        getChildFragmentManager().beginTransaction().replace(view.getId(), content).commitNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, hence the null checks.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Full width and content height; the gravity pins the window, e.g. Gravity.BOTTOM
            // places it at the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
