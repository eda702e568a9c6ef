/*
 * Shows a single image full screen, taking its URL from the "image" intent extra and drawing it
 * into a zoomable PhotoView through Universal Image Loader. Tapping the image closes the screen
 * with a right slide animation.
 */
package com.mivefen.bm_home.activity;

import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;

public class WebImageActivity extends SearchBarActivity {

	private PhotoView photoView = null;
	private String imageUrl = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Images are cached on disk but not in memory, and are decoded at a power-of-two sample size.
	 */
	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_img);

		setTransparentStatusBar();

		// Must run before displayImage, since imageLoader and displayOptions are still null until
		// then.
		initImageOptions();

		imageUrl = getIntent().getStringExtra("image");

		photoView = (PhotoView) findViewById(R.id.picture_iv_item);
		imageLoader.displayImage(imageUrl, photoView, displayOptions);
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebImageActivity.this.finish();
				// Called right after finish so the right-slide pair replaces the default exit
				// animation.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

	}
}
