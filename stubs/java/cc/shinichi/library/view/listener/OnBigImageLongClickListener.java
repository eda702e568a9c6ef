// Stand-in for BigImageViewPager (not served): a long click on a previewed image; true consumes it.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}
