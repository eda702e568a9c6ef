/*
 * Full-screen image pager that takes a list of image URL strings and a starting position from the
 * launching intent. It hands the URLs to a PhotoPagerAdapter on the ViewPager and keeps a
 * "current/total" text indicator in step with the page shown. The activity registers itself as the
 * page-change listener, so only onPageSelected does work and updates the current-page text.
 */
package com.mivefen.weight.photo_viewpager;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.mivefen.R;

import java.util.ArrayList;

public class PhotoViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TextView pageIndexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview_pager);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Falls back to the first page when the launching intent carries no position extra.
        int selectPostion = getIntent().getIntExtra("selectImagePosttion", 0);

        ArrayList<String> imgUrls = getIntent().getStringArrayListExtra("imageUrlLists");
        pageIndexView = (TextView) findViewById(R.id.indicator_page_index);
        TextView pageCountView = (TextView) findViewById(R.id.indicator_page_count);
        // The total gets a leading slash so that, next to the index view, the indicator reads for
        // example "3/10".
        pageCountView.setText("/" + String.valueOf(imgUrls.size()));
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this, imgUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Page indicator is 1-based
        pageIndexView.setText(String.valueOf(selectPostion + 1));
        viewPager.setCurrentItem(selectPostion);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is 0-based, so position 2 shows "3".
        pageIndexView.setText(String.valueOf(position + 1));
    }

}
