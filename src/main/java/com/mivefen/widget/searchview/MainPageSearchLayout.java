/*
 * Compound view that inflates a search-bar layout into itself and turns the whole frame into a tap
 * target that opens the home search screen. All three constructors funnel into initView, so the
 * child view, the text lookup and the click listener are set up whichever constructor the inflater
 * or caller uses.
 */
package com.mivefen.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import router.ActivityNavigator;
import com.mivefen.widget.R;

public class MainPageSearchLayout extends FrameLayout {

    private Context context;

    private View searchView;
    private TextView keyTextView;

    public MainPageSearchLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MainPageSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPageSearchLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null parent, layout attributes on the inflated root are not applied, so addView
        // later gives the child this FrameLayout's default layout params.
        searchView = LayoutInflater.from(this.context).inflate(
                R.layout.view_search_layout, null);
        keyTextView = (TextView) searchView
                .findViewById(R.id.tv_key);
        // Clicking anywhere on the layout opens the home search screen
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target screen is given as a fully qualified class name string and is
                // resolved at runtime through ActivityNavigator, not referenced as a class.
                ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_home.activity.HomeSearchActivity");
            }
        });
        addView(searchView);
    }

}
