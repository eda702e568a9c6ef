/*
 * Debounces clicks per listener instance: onClick forwards to onSafeClick only after MIN_INTERVAL
 * ms have passed since the last accepted click.
 */
package listener;

import android.view.View;

/**
 * Click listener that ignores a second click within a short interval; subclasses handle onSafeClick.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * Zero at first, so the first click always passes.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
