/*
 * Base RecyclerView holder that resolves one of two child containers in its item view, picked by a
 * sub type code. Subclasses supply both container ids, and the constructor calls those abstract
 * getters while the superclass is still being built, so subclass fields are not yet initialised
 * and the getters should return constants.
 */
package app.base.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionViewHolder extends RecyclerView.ViewHolder {

    public static final int PRIMARY_TYPE = 1;
    public static final int SECONDARY_TYPE = 2;

    public ViewGroup primaryContainer;

    public ViewGroup secondaryContainer;

    /**
     * A subType other than 1 or 2 leaves both containers null, and the context argument is not
     * read here.
     */
    public SectionViewHolder(Context context, View itemView, int subType) {
        super(itemView);
        // Only the container matching the sub type is looked up; the other stays null.
        switch (subType) {
            case PRIMARY_TYPE:
                primaryContainer = itemView.findViewById(getPrimaryContainerId());
                break;
            case SECONDARY_TYPE:
                secondaryContainer = itemView.findViewById(getSecondaryContainerId());
                break;
        }
    }

    public abstract int getPrimaryContainerId();

    public abstract int getSecondaryContainerId();
}
