/*
 * Fragment whose onCreateView hands view building to initView and then returns rootView.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment whose subclass builds rootView in initView().
 */
public abstract class BaseInflateFragment extends BaseFragment {
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView(inflater, container, savedInstanceState);
        // initView must assign rootView; if it does not, onCreateView returns null and the
        // fragment has no view.
        return rootView;
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
