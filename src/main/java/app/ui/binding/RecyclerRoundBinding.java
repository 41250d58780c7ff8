/*
 * Binds the fragment_category_detail layout: a LinearLayout root with a RecyclerView, a toolbar
 * and an add button. The inflate methods inflate the layout and call bind, which finds three
 * children by id, wraps the toolbar view in a ToolbarPairBinding and stores everything through the
 * constructor. If a child is missing, bind throws a NullPointerException naming the first id it
 * could not find.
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

import com.common.base.ui.view.RoudTextView;

/**
 * Title bar + RecyclerView + RoundTextView layout.
 */
public final class RecyclerRoundBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    @NonNull
    public final RoudTextView tvAdd;

    public RecyclerRoundBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView listview,
            @NonNull ToolbarPairBinding toolbarParent,
            @NonNull RoudTextView tvAdd) {
        this.rootLayout = rootLayout;
        this.listview = listview;
        this.toolbarParent = toolbarParent;
        this.tvAdd = tvAdd;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerRoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerRoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the inflater returns the root, not parent; the addView
        // below then attaches it and needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_category_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_category_detail; the first one absent names the exception. */
    @NonNull
    public static RecyclerRoundBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the error path with id set to that lookup; if listview and
        // toolbar_parent exist but tv_add does not, the message names tv_add.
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
            // The same toolbar_parent view is cast to Toolbar for each argument; a view of another
            // type throws ClassCastException.
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            id = R.id.tv_add;
            RoudTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }
            return new RecyclerRoundBinding((LinearLayout) rootView, listview, toolbarParent, tvAdd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
