/*
 * Location screen built on SearchBarActivity. onCreate adds its layout into the base screen, sets
 * the title and calls setupViews. setupViews wires the reset-address label and the list, then
 * fills the list with the four strings 0 to 3. Tapping the reset label shows a toast, and tapping
 * a list item does nothing.
 */
package com.mivefen.bm_me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.LocationAdapter;
import com.mivefen.weight.MyListView;

import java.util.ArrayList;

public class LocationActivity extends SearchBarActivity implements
		AdapterView.OnItemClickListener {
	private LocationAdapter adapter;
	private TextView resetAddressView;
	private MyListView listView;
	private ArrayList<String> addressItems = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_location);
		titleText.setText("定位");
		setupViews();
	}
	
	private void setupViews() {
		resetAddressView = (TextView) findViewById(R.id.tv_reset_address);
		resetAddressView.setOnClickListener(this);
		
		listView = (MyListView) findViewById(R.id.lv_location);
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
		adapter = new LocationAdapter(this,addressItems);
		
		// The four entries are added before setAdapter attaches the adapter to the list.
		for (int i = 0; i < 4; i++) {
			String address = "" + i;
			addressItems.add(address);
		}
		
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first, then this screen checks for its own label.
		super.onClick(v);
		if (v.getId() == R.id.tv_reset_address) {
			ToastUtils2.showShortToastText(this, "重新定位");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
