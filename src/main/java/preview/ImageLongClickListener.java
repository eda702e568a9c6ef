/*
 * Callback for a long press on a preview image, given its activity, view and position.
 */
package preview;

import android.app.Activity;
import android.view.View;

/**
 * A long click on an image of the preview; returning true consumes it.
 */
public interface ImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}
