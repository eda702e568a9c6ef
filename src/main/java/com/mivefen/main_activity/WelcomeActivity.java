/*
 * Runs a three-page image intro shown before the main screen. onCreate writes the first-run
 * preference flags, builds the pages in initViews, and shows the privacy dialog unless agreement
 * was stored earlier. initViews makes one ImageView per imageIds entry and hands that fixed list
 * to ImagePagerAdapter, which adds and removes the same views as pages come and go. A page-change
 * listener reveals the login button only on the last page, and tapping it opens MainActivity and
 * closes this screen.
 */
package com.mivefen.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.dialog.PrivacyDialog;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends SearchBarActivity {
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView loginButton;
    /**
     * The three entries give pages 0 to 2. onPageSelected hard-codes 2 as the last index, so
     * changing this count means changing that check too.
     */
    private int[] imageIds = {
            R.mipmap.ic_foshan,
            R.mipmap.ic_foshan,
            R.mipmap.ic_foshan};
    private List<ImageView> pageViews = new ArrayList<ImageView>();


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loginButton = (TextView) findViewById(R.id.login);
        // It stays hidden until the last page is reached, and onPageSelected is not fired for the
        // initial page 0, so this starting state matters.
        loginButton.setVisibility(View.INVISIBLE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack. The transition override comes
                // after startActivity so the slide animation applies to this switch.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        for (int i = 0; i < imageIds.length; i++) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(imageIds[i]);
            pageViews.add(img);
        }

        // 创建适配器
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages, and swiping back to 0 or 1 hides the
                // button again.
                if (position == 2) {
                    loginButton.setVisibility(View.VISIBLE);
                } else {
                    loginButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setTransparentStatusBar();

        // These flags are written on every creation, not just the first, so they keep these values
        // once the intro has been opened.
        preferences.putBoolean("first",false);
        preferences.putBoolean("first_init",true);

        initViews();
        if (!preferences.getBoolean("agree_private", false)) {
            new PrivacyDialog(this).show();
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        private List<ImageView> pages;

        public ImagePagerAdapter(List<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be removed so instantiateItem can add the same ImageView again later,
            // because a view that still has a parent cannot be added to another container.
            container.removeView(this.pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(this.pages.get(position));
            return this.pages.get(position);
        }


    }
}
