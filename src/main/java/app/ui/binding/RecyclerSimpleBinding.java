package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Title bar + RecyclerView layout.
 */
public final class RecyclerSimpleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding titleBar;

    /**
     * Same arguments as RecyclerListBinding and RecyclerPanelBinding, but a separate type; they
     * are not interchangeable.
     */
    public RecyclerSimpleBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Root is the outer LinearLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
