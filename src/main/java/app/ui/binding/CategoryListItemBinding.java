/*
 * Builds and wraps the view tree of item_small_category_layout. inflate creates the layout, checks
 * by id that the required children are present, and returns a binding that exposes the list, the
 * title and the root LinearLayout. The lookups run in a fixed order, and the first one that fails
 * throws an exception naming that id, so a caller gets either a complete binding or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;
import com.widget.container.ui.view.NestedScrollableHost;

public final class CategoryListItemBinding implements ViewBinding {

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout rootView;

    public CategoryListItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemLayout, @NonNull RecyclerView listview,
            @NonNull NestedScrollableHost nested, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.listview = listview;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without adding the view. The explicit
        // addView below then attaches the view only when the caller asked for it.
        View root = inflater.inflate(R.layout.item_small_category_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LinearLayout itemLayout = (LinearLayout) root;

        int id;
        // id is assigned before each lookup, so when a break leaves the block, id still holds the
        // id that was not found. The code after the block reports that id.
        missingId: {
            id = R.id.listview;
            RecyclerView listview = ViewBindings.findChildViewById(root, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.nested;
            NestedScrollableHost nested = ViewBindings.findChildViewById(root, id);
            if (nested == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CategoryListItemBinding((LinearLayout) root, itemLayout, listview, nested,
                    tvTitle);
        }
        // getResourceName turns the failed id into its full resource name for the exception
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
