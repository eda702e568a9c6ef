/*
 * Single-method interface through which an implementer exposes its root View, declared non-null.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
