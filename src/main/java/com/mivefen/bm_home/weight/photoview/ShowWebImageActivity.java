/*
 * Loads the string from the "image" extra into a zoomable PhotoView with Glide and closes the
 * screen on a tap.
 */
package com.mivefen.bm_home.weight.photoview;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivefen.R;

/**
 * Shows one image (extra "image": a URL or a local path) full screen; a tap closes it.
 */
public class ShowWebImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_img);
        PhotoView photoView = (PhotoView) findViewById(R.id.picture_iv_item);
        // Glide ties the load to this activity, so the request stops when the activity is
        // destroyed.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the push-right animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
