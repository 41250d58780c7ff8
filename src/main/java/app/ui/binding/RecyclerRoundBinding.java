package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Title bar + RecyclerView + RoundTextView layout.
 */
public final class RecyclerRoundBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Nested binding, not a View; it is not returned by getRoot.
     */
    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final RoudTextView roundText;

    /**
     * All four views are stored as given; order is root, list, title bar, round text.
     */
    public RecyclerRoundBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundText) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.roundText = roundText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
