/*
 * Binds a LinearLayout screen made of a toolbar and a RecyclerView. recyclerView is the list, and
 * title is the nested ToolbarPairBinding, whose own getRoot is the Toolbar. Only references are
 * stored, and getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LinearListToolbarBinding implements ViewBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final LinearLayout rootView;

    public LinearListToolbarBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull ToolbarPairBinding title) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
