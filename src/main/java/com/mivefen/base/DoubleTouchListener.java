/*
 * Counts finger lifts on a view and, 200 ms after the first lift of a burst, reports one lift as a
 * single click and two lifts as a double click.
 */
package com.mivefen.base;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.mivefen.base.tool.FsLog;

public class DoubleTouchListener implements View.OnTouchListener {

    private static final String TAG = "DoubleTouchListener";

    public interface ClickCallback {
        void onSingleClick(View view);

        void onDoubleClick(View view, float x, float y);
    }

    private ClickCallback listener;

    private Handler handler;

    private int clickCount = 0;


    public DoubleTouchListener(ClickCallback listener) {
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Run by the first pending delayed task; removing all callbacks drops the later tasks, so a
     * burst yields one dispatch. With three or more lifts in the window, neither callback runs,
     * but the count still resets to 0.
     */
    private void dispatchClick(View v, float x, float y) {
        if (clickCount == 1) {
            listener.onSingleClick(v);
        } else if (clickCount == 2) {
            listener.onDoubleClick(v, x, y);
        }
        handler.removeCallbacksAndMessages(null);
        clickCount = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            FsLog.logError(TAG, "onTouch: " + x + "    y:" + y);
            clickCount++;
            // x and y are captured for each lift, so a double click reports the position of the
            // first lift.
            handler.postDelayed(() -> {
                dispatchClick(v, x, y);
            }, 200);
        }
        return false;
    }
}
