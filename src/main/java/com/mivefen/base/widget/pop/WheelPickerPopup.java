/*
 * Wheel picker popup that shows a list of strings and reports the chosen position on confirm or
 * cancel. selectedIndex is shared state: setSelectedIndex presets it, showWithItems scrolls the
 * wheel to it, the wheel's selection listener updates it, and the buttons pass it to the
 * ValueSelectListener before dismissing. It is not reset between shows, so a later show starts at
 * the last picked position.
 */
package com.mivefen.base.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.listener.OnItemSelectedListener;
import callback.ValueSelectListener;

public class WheelPickerPopup extends BasePopupWindow implements View.OnClickListener {
    private WheelView wheelView;
    private TextView confirmButton;
    private TextView cancelButton;
    private int selectedIndex = 0;
    private ValueSelectListener<Integer> selectListener;
    private StringListAdapter<String> adapter;
    private List<String> items = new ArrayList<>();

    public WheelPickerPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h4;
    }

    @Override
    protected void initData() {
        setAnimationStyle(R.style.Wj);
        // Turns off clipping so the window may extend beyond the screen bounds.
        setClippingEnabled(false);
        wheelView = rootView.findViewById(R.id.sj);
        wheelView.setCyclic(false);
        confirmButton = rootView.findViewById(R.id.eh);
        cancelButton = rootView.findViewById(R.id.tg);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
        adapter = new StringListAdapter<>();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The list goes to the adapter, and the adapter is set on the wheel again on every show. The
     * current item is set after showing, from the stored index, which should lie within the new
     * list.
     */
    public void showWithItems(View anchor, List<String> items, ValueSelectListener<Integer> listener) {
        selectListener = listener;
        this.items = items;
        adapter.setItems(items);
        wheelView.setAdapter(adapter);
        // NO_GRAVITY with zero offsets places the popup at the top-left of the anchor's window.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        wheelView.setCurrentItem(selectedIndex);
    }

    /**
     * Cancel also reports the current index, and any other clicked view only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (selectListener != null) {
                selectListener.onConfirm(selectedIndex);
            }
        } else if (v == cancelButton) {
            if (selectListener != null) {
                selectListener.onCancel(selectedIndex);
            }
        }
        dismiss();
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
