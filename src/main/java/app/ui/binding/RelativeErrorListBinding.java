/*
 * Gathers the views of a list screen under a RelativeLayout root: an ErrorView in errStateView,
 * the RecyclerView, and the nested toolbar binding title. A single binding therefore gives access
 * to both the error view and the list of the same screen. getRoot returns the RelativeLayout, and
 * all fields are set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.ErrorView;

public final class RelativeErrorListBinding implements ViewBinding {

    @NonNull
    public final ErrorView errStateView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeErrorListBinding(@NonNull RelativeLayout rootView,
            @NonNull ErrorView errStateView, @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding title) {
        this.rootView = rootView;
        this.errStateView = errStateView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
