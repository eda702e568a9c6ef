/*
 * Fragment-capable host screen that sets its layout on creation and then opens a transaction on
 * the support fragment manager.
 */
package com.mivefen.live;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class LiveHostActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_host);
        getSupportFragmentManager().beginTransaction();
    }
}
