/*
 * Binds a root that the caller has already inflated, holding a RecyclerView and a toolbar under a
 * LinearLayout; there is no inflate method, so bind is the only entry. bind finds two children by
 * id, wraps the toolbar in a ToolbarPairBinding and throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import com.meldetro.history.R;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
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
    public final RecyclerView listview;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    public RecyclerSimpleBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView listview,
            @NonNull ToolbarPairBinding toolbarParent) {
        this.rootLayout = rootLayout;
        this.listview = listview;
        this.toolbarParent = toolbarParent;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** Looks up the views of fragment_index; the first one absent names the exception. */
    @NonNull
    public static RecyclerSimpleBinding bind(@NonNull View rootView) {
        int id;
        // A break skips the return and leaves id on the lookup that failed; a missing listview is
        // reported before toolbar_parent is even searched.
        missingId: {
            id = R.id.listview;
            RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }
            id = R.id.toolbar_parent;
            View toolbarParentView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarParentView == null) {
                break missingId;
            }
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new RecyclerSimpleBinding((LinearLayout) rootView, listview, toolbarParent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
