/*
 * A plain activity that only inflates the activity_test layout when created and adds nothing
 * beyond the framework Activity.
 */
package com.mivefen.main_activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivefen.R;

public class TestActivity2 extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }
}
