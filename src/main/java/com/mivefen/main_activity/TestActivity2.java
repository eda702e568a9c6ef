package com.mivefen.main_activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.n0_2;

import com.mivefen.R;

/**
 * Shows only the activity_test layout, with no logic of its own.
 */
public class TestActivity2 extends Activity {

    @Override
    protected void onCreate(@n0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }
}
