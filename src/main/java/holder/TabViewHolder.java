/*
 * Looks up the tab's tv_tab TextView once, so callers can restyle the tab text without searching
 * again.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import com.mivefen.R;

/**
 * Holds the text view of a tab's custom view (layout item_tablayout_onlytext).
 */
public class TabViewHolder {

    public TextView textView;

    public TabViewHolder(View tabView) {
        textView = tabView.findViewById(R.id.tv_tab);
    }
}
