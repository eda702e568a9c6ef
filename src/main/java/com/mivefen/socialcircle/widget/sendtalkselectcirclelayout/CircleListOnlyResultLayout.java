/*
 * Shows a searchable list of circles inside a popup and reports the one the user taps. bindPopup
 * stores the window and the full list, so it must run before any typing or tapping, because both
 * the search filter and the item click use what it stores. Typing replaces the adapter's items
 * with a filtered list. Tapping an item passes it to the ok callback and then dismisses the
 * window. Dismissing clears the search box, so the next show starts with the full list.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.widget.BaseWidgetLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleListOnlyResultLayout extends BaseWidgetLayout
	implements View.OnClickListener{

	public CircleListOnlyResultLayout(Context context) {
		super(context);
	}

	public CircleListOnlyResultLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_circle_list_only_result;
	}

	private ImageView closeButton;

	private TextView titleView;

	private EditText searchInput;

	private RecyclerView recyclerView;

	private SmartRefreshLayout refreshLayout;

	private ResultCallback<CirCircle> okListener;

	private CircleListAdapter adapter;

	/**
	 * Full list handed over by bindPopup. The same list object is given back to the adapter
	 * whenever the search text becomes empty.
	 */
	private List<CirCircle> circles;

	/** 搜索筛选出的圈子 */
	private List<CirCircle> filteredCircles = new ArrayList<>();

	@Override
	protected void initViews() {
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择圈子");

		searchInput = (EditText) findViewById(R.id.et_search);
		recyclerView = (RecyclerView) findViewById(R.id.rv_circles);

		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);

		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableLoadMore(false);

		adapter = new CircleListAdapter();
		// The callback runs first and the popup is dismissed second, so the caller sees the chosen
		// circle before the dismiss listener clears the search text.
		adapter.setListener(new IndexedItemCallback<CirCircle>() {
			@Override
			public void onItemChanged(int indexAt, CirCircle item) {
				if (okListener != null) {
					okListener.onSuccess(item);
				}
				popupWindow.dismiss();
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String searchText = s.toString();
				// A non-empty query rebuilds filteredCircles from scratch. The same list instance
				// is cleared and refilled each time, then handed to the adapter.
				if (!TextUtils.isEmpty(searchText)) {
					filteredCircles.clear();
					for (int i = 0; i < circles.size(); i++) {
						CirCircle circle = circles.get(i);
						// Circles already marked as selected stay in the results whatever the
						// query is.
						if (circle.isSelect()) {
							filteredCircles.add(circle);
						} else {
							String name = circle.getName();
							// The match is a case-sensitive substring test. For the query "run",
							// "morning run" matches but "Running" does not, and circles with an
							// empty name never match.
							if (!TextUtils.isEmpty(name) && name.contains(searchText)) {
								filteredCircles.add(circle);
							}
						}
					}
					adapter.setItems(filteredCircles);
				} else {
					// Clearing the box, either by the user or through the dismiss listener, shows
					// the unfiltered list again.
					adapter.setItems(circles);
				}
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	public void setOnOkClickListener(ResultCallback<CirCircle> listener) {
		okListener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	private PopupWindow popupWindow;

	/**
	 * Called by CircleSelectPopup before each show. It replaces the window, the list and the
	 * dismiss listener, and resets the adapter to the full list.
	 */
	public void bindPopup(PopupWindow window, List<CirCircle> data) {
		popupWindow = window;
		circles = data;
		popupWindow.setOnDismissListener(dismissListener);
		adapter.setItems(circles);
	}

	/**
	 * Clearing the text fires afterTextChanged with an empty string, which puts the full list back
	 * into the adapter for the next time the popup opens.
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			searchInput.setText("");
		}
	};

	@Override
	public void onClick(View v) {
		// The close icon only dismisses the window. The ok callback is not called, so the caller's
		// current selection stays as it was.
		if (v == closeButton) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}
}
