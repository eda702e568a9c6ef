/*
 * Looks up a view by id beneath a root view, searching only inside its children and never matching
 * the root itself.
 */
package app.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewBindings {

    private ViewBindings() {
    }

    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        // A plain View has no children, so the result is null even when the root itself carries
        // the id.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Searching each child in index order skips the root; the first child subtree holding
            // the id wins, and a wrong T only fails at the caller's assignment.
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
