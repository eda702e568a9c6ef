/*
 * Builds a two-page outer ViewPager from views created in code and opens it on the tabs page; both
 * pages get the pager so they can move it themselves. After setup it asks the server for the app
 * version and starts DownloadService when the server reports a higher version code. Time on screen
 * is tracked by pairing markStartTime in onResume with recordStayOnHide in onPause. A tab request
 * left in AppConstants is applied in onResume, and in onActivityResult when a screen returns
 * RESULT_SELECT_TAB.
 */
package com.mivefen.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.base.AppConstants;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppUtils;
import com.mivefen.bm_home.weight.HotNewsSearchLayout;
import com.mivefen.bm_home.weight.MainTabsView;
import com.mivefen.versionupdate.DownloadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: an outer pager ("parent tank") with the hot-news search page on the left and the
 * bottom tabs on the right, which is the page shown first.
 */
public class MainActivity extends AppCompatActivity {

    /** Result the point-task screens set before handing back to the main screen. */
    public static final int RESULT_SELECT_TAB = 1111;

    private ViewPager parentTank;
    private HotNewsSearchLayout hotNewsSearchLayout;
    private MainTabsView mainTabsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        parentTank = (ViewPager) findViewById(R.id.vp_parent_tank);

        hotNewsSearchLayout = new HotNewsSearchLayout(this);
        mainTabsView = new MainTabsView(this);
        // The pages are fixed views held in this list, so the adapter never creates new ones;
        // index 0 is search and index 1 is the tabs.
        final List<View> pages = new ArrayList<View>();
        pages.add(hotNewsSearchLayout);
        pages.add(mainTabsView);
        parentTank.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // An identity check works because instantiateItem returns the page view itself as
                // the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view is added again when the pager brings a page back after destroyItem
                // removed it.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Index 1 is the tabs page, with search to its left.
        parentTank.setCurrentItem(1);

        hotNewsSearchLayout.setParentTank(parentTank);
        mainTabsView.setParentTank(parentTank);
        // once the tabs' fragments are attached (the first layout adds them)
        mainTabsView.post(new Runnable() {
            @Override
            public void run() {
                mainTabsView.jumpToLemonIfRequested();
            }
        });
        // a newer version on the server is downloaded (and then installed) by DownloadService
        ApiClient.getService(this).getAppVersion("android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(version -> {
            // Missing data skips the update, and the empty error handler means a failed check
            // simply starts no download.
            if (version.getData() != null && version.getData().getVersionCode() > AppUtils.getVersionCode(this)) {
                startService(new Intent(this, DownloadService.class).putExtra("url", version.getData().getUrl()));
            }
        }, error -> { });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on creation.
        selectRequestedTab();
        mainTabsView.markStartTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainTabsView.recordStayOnHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked by result code alone, so RESULT_SELECT_TAB with any request code applies the
        // pending tab.
        if (resultCode == RESULT_SELECT_TAB) {
            selectRequestedTab();
        }
    }

    /**
     * A point task asks for a tab (news or circle) through AppConstants; the request is used once.
     */
    private void selectRequestedTab() {
        // onActivityResult runs before onResume, so after a result has consumed the request, the
        // onResume call that follows finds the flag already cleared.
        if (AppConstants.isSelectedFlag) {
            AppConstants.isSelectedFlag = false;
            // The pager moves to the tabs page first, so the chosen tab is the one on screen.
            parentTank.setCurrentItem(1);
            mainTabsView.setCurrentItem(AppConstants.selectedPosition);
        }
    }
}
