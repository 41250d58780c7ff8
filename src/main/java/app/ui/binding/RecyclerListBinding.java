/*
 * Stores a LinearLayout root, a RecyclerView and a ToolbarPairBinding title bar given by the
 * caller, returning the root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Title bar + RecyclerView list layout.
 */
public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding titleBar;

    /**
     * Each argument goes to the field of the same name; with no lookup in this class, the caller
     * must find the views first.
     */
    public RecyclerListBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
