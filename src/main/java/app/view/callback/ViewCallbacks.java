/*
 * Two view listener interfaces with the same method shapes, differing only in parameter names.
 */
package app.view.callback;

import android.view.View;

public interface ViewCallbacks {
  interface ViewScrollListener {
    void onLayout(int left, int top, int height, View v);

    void onMeasure(int mapX, int mapY, View v);
  }

  interface ViewLayoutListener {
    void onLayout(int width, int height, int bottom, View v);

    void onMeasure(int mapX, int mapY, View v);
  }
}
