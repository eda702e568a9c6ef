/*
 * Shows one column's news items in a fixed-height list with a title and a more bar that reveals
 * the items hidden past the first five. bind rebuilds the list only when the column name differs
 * from the one last bound, so rebinding the same column keeps its current collapsed or expanded
 * state. The constructor wires the more bar and the item clicks, and both read the shared newsList
 * field.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;
import com.mivefen.widget.fixheightlistview.FixHeightListView;
import com.mivefen.widget.fixheightlistview.NewsItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应栏目列表
 */
public class ColumnNewsHolder extends RecyclerView.ViewHolder {
	/**
	 * 栏目新闻长度限制
	 */
	private boolean expanded = false ;
	private View moreBar;
	private List<NewsItemBean> newsList = new ArrayList<>();
	private List<NewsItemBean> limitedList = new ArrayList<>();
	public TextView titleText;

	public RelativeLayout titleLayout;//可根据情况显示隐藏

	public LinearLayout moreLayout;
	public FixHeightListView listView;
	public View bottomLine;
	public String columnName;
	private NewsItemAdapter adapter;
	private Context context;
	private LayoutInflater inflater;


	public ColumnNewsHolder(View itemView) {
		// Defaults to a non-playable adapter and a hidden title.
		this(itemView, false,true);
	}

	public void bind(ColumnItem columnItem) {
		if (columnItem == null) {
			// A null column clears the list and forgets columnName, so the next column is rebuilt;
			// the title is left unchanged.
			adapter.setNewsList(new ArrayList<>());
			listView.setAdapter(adapter);
			columnName = null;
			return;
		}
		// TextUtils.equals treats two nulls as equal, so a column with no name bound right after a
		// null column is not rebuilt and the list stays empty.
		if (!TextUtils.equals(columnItem.getName(), columnName)) {
			listView.setAdapter(adapter);
			limitedList = new ArrayList<>();
			newsList = new ArrayList<>();
			newsList.addAll(columnItem.getSpecialNewsList());
			for (int j = 0; j < newsList.size(); j++) {
				// Each item's create time is overwritten with its time value before display.
				newsList.get(j).setCreateTime(newsList.get(j).getTime());
			}
			// The expanded flag set before this rebuild decides the cut: with eight items and
			// expanded false, only items 0 to 4 are shown and the more views appear.
			if (newsList.size() > 5 && !expanded) {
				// limitedList is a view over the first five elements of newsList, not a copy.
				limitedList = newsList.subList(0,5);
				adapter.setNewsList(limitedList);
				moreLayout.setVisibility(View.VISIBLE);
				moreBar.setVisibility(View.VISIBLE);
			} else {
				adapter.setNewsList(newsList);
				moreLayout.setVisibility(View.GONE);
			}

		}
		columnName = columnItem.getName();
		// An empty or null name leaves the previous title text in place.
		if(!TextUtils.isEmpty(columnName)){
			titleText.setText(columnName);
		}
	}

	public void setExpanded(boolean expanded){
		this.expanded = expanded;
	}

	public ColumnNewsHolder(View itemView, boolean playable,boolean hideTitle) {
		super(itemView);
		context = itemView.getContext();
		inflater = LayoutInflater.from(context);
		listView = (FixHeightListView) itemView.findViewById(R.id.vb);
		bottomLine = itemView.findViewById(R.id.ao);
		titleLayout = (RelativeLayout) itemView.findViewById(R.id.Mf);
		if(hideTitle){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
		}

		titleText = (TextView)itemView.findViewById(R.id.Rm);
		moreBar = itemView.findViewById(R.id.Tn);
		moreLayout = (LinearLayout) itemView.findViewById(R.id.eb);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping more swaps in the full list and hides both more views; this lasts until
				// bind rebuilds the list for a different column name.
				adapter.setNewsList(newsList);
				moreBar.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
			}
		});
		adapter = new NewsItemAdapter(context, playable);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions index newsList directly, which also matches the collapsed list because
				// its five items are newsList's first five.
				NewsItemBean bean = newsList.get(position);
				String frequencyId = bean.getFrequencyId();
				int bizId = bean.getType();
				NewsNavigator.openNewsById(context,frequencyId,bizId);
			}
		});
		// Style levels above 1 get a different bottom line background.
		if(AppConfig.styleLevel > 1){
			bottomLine.setBackgroundResource(R.drawable.Jb);
		}

	}





}
