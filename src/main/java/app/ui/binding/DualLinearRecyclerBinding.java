/*
 * Binds the fragment_choice_catetory layout, a LinearLayout root holding a second LinearLayout, a
 * RecyclerView and a toolbar. The inflate methods inflate that layout and hand the root to bind,
 * which finds three children by id, wraps the toolbar view in a ToolbarPairBinding and builds the
 * binding. A missing child makes bind throw a NullPointerException that names the first id not
 * found.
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
 * Title bar + LinearLayout + RecyclerView layout.
 */
public final class DualLinearRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * linAddCategory and rootLayout are both LinearLayout; getRoot returns rootLayout, so
     * swapping the first two arguments changes the root.
     */
    @NonNull
    public final LinearLayout linAddCategory;

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    public DualLinearRecyclerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout linAddCategory,
            @NonNull RecyclerView listview,
            @NonNull ToolbarPairBinding toolbarParent) {
        this.rootLayout = rootLayout;
        this.linAddCategory = linAddCategory;
        this.listview = listview;
        this.toolbarParent = toolbarParent;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DualLinearRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DualLinearRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the root is returned as inflated; a true attachToParent
        // then adds it to parent, which must not be null.
        View root = inflater.inflate(R.layout.fragment_choice_catetory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_choice_catetory; the first one absent names the exception. */
    @NonNull
    public static DualLinearRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this labeled block skips the return and lands on the error path with id
        // still set to the lookup that failed.
        missingId: {
            id = R.id.lin_add_category;
            LinearLayout linAddCategory = ViewBindings.findChildViewById(rootView, id);
            if (linAddCategory == null) {
                break missingId;
            }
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
            // The one toolbar_parent view, cast to Toolbar, fills both ToolbarPairBinding
            // arguments; another view type throws ClassCastException.
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            // rootView is cast to LinearLayout, so any other root type throws ClassCastException.
            return new DualLinearRecyclerBinding((LinearLayout) rootView, linAddCategory, listview, toolbarParent);
        }
        // If lin_add_category is found but listview is not, id is R.id.listview here and the
        // message names listview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
