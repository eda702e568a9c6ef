/*
 * Shows the stored search keywords as a flow of tags with a clear action, and writes the list back
 * to SearchHistoryStorage after each change. initViews wires the row callbacks and then loads the
 * saved list into the adapter. addHistory puts a new or repeated keyword first and keeps at most
 * five entries. Tapping a row moves its keyword to the top and forwards the tap to the outside
 * listener. Deleting a row or using the clear action only edits the list and saves it.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.icontextlayout.IconTextLayout;
import com.mivefen.widget.recycleview.TagLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryLayout extends BaseWidgetLayout {

    private IconTextLayout clearView;

    private RecyclerView historyList;

    /**
     * Loaded at the end of initViews. addHistory creates this list if it is still null.
     */
    private List<String> history;

    /**
     * The cap is enforced only in addHistory. A loaded list or a tap reorder keeps its current
     * size.
     */
    private static final int MAX_HISTORY_SIZE = 5;

    private HistoryItemListener listener;

    private HistoryAdapter historyAdapter;

    public interface HistoryItemListener {
        void onItemClick(int position, String keyword);

        void onItemRemove(int position);
    }

    public SearchHistoryLayout(Context context) {
        super(context);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_history;
    }

    @Override
    protected void initViews() {
        clearView = (IconTextLayout) findViewById(R.id.itl_clear_history);
        clearView.setTextColor(getResources().getColor(R.color.search_history_clear_text));
        clearView.setTextSize(getResources().getDimension(R.dimen.search_history_clear_text_size));
        historyList = (RecyclerView) findViewById(R.id.rv_search_history);
        RecyclerView.LayoutManager flowLayoutManager = new TagLayoutManager();
        // The tag layout manager measures itself to its content.
        flowLayoutManager.setAutoMeasureEnabled(true);
        historyList.setLayoutManager(flowLayoutManager);
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the list in place and then saves it, so the stored value becomes an
                // empty JSON array.
                history.clear();
                historyAdapter.notifyDataSetChanged();
                SearchHistoryStorage.saveHistory(getContext(), history);
            }
        });
        historyAdapter.setItemListener(new HistoryItemListener() {
            @Override
            public void onItemClick(int position, String keyword) {
                // The outside listener hears of the tap before the list is reordered, so the
                // position it receives is the one that was on screen.
                if (listener != null) {
                    listener.onItemClick(position, keyword);
                }
                // Moves the keyword to the top: tapping "c" in [a, b, c] gives [c, a, b].
                history.remove(position);
                history.add(0, keyword);
                historyAdapter.notifyDataSetChanged();
                SearchHistoryStorage.saveHistory(getContext(), history);
            }

            @Override
            public void onItemRemove(int position) {
                history.remove(position);
                historyAdapter.notifyDataSetChanged();
                SearchHistoryStorage.saveHistory(getContext(), history);
            }
        });
        // Loaded after the listeners are wired. The callbacks touch history only when the user
        // taps, and by then it is set.
        history = SearchHistoryStorage.getHistory(getContext());
        historyAdapter.setItems(history);
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public void addHistory(String keyword) {
        // For a repeated keyword, the index of its last match is kept. existIndex is read only
        // when exist is true.
        boolean exist = false;
        int existIndex = 0;
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                if (TextUtils.equals(history.get(i), keyword)) {
                    existIndex = i;
                    exist = true;
                }
            }
        } else {
            history = new ArrayList<>();
        }

        // With [a, b, c] and keyword b, b is removed from index 1 and put first, giving [b, a, c].
        // A new keyword d gives [d, a, b, c].
        if (exist) {
            // just switch to top of the list
            history.remove(existIndex);
            history.add(0, keyword);
        } else {
            // just add this use keyword
            history.add(0, keyword);
        }
        // max history size
        if (history.size() > MAX_HISTORY_SIZE) {
            // A sixth entry pushes the oldest one out: history becomes a view of its first five
            // items, dropping the last one.
            history = history.subList(0, MAX_HISTORY_SIZE);
        }
        // update recyclerview
        historyAdapter.setItems(history);
        SearchHistoryStorage.saveHistory(getContext(), history);
    }
}
