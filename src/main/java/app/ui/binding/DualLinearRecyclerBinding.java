package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Title bar + LinearLayout + RecyclerView layout.
 */
public final class DualLinearRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * linearContainer and rootLayout are both LinearLayout; getRoot returns rootLayout, so
     * swapping the first two arguments changes the root.
     */
    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding titleBar;

    public DualLinearRecyclerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout linearContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding titleBar) {
        this.rootLayout = rootLayout;
        this.linearContainer = linearContainer;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
