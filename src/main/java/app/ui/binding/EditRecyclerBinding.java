/*
 * Binds the fragment_category_add layout: a name input, a RecyclerView, a toolbar and two
 * RoudTextView buttons under a LinearLayout root. Both inflate methods end in bind, which looks up
 * five children by id in a fixed order. bind passes them, with the cast root, to the constructor,
 * which stores every argument. When a child is absent, bind throws a NullPointerException naming
 * the first missing id rather than returning a partial binding.
 */
package app.ui.binding;

import com.meldetro.history.R;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Title bar + input + RecyclerView panel.
 */
public final class EditRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final EditText editName;

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    /**
     * tvDelete and tvSave share a type, so only argument order tells them apart.
     */
    @NonNull
    public final RoudTextView tvDelete;

    @NonNull
    public final RoudTextView tvSave;

    public EditRecyclerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull EditText editName,
            @NonNull RecyclerView listview,
            @NonNull ToolbarPairBinding toolbarParent,
            @NonNull RoudTextView tvDelete,
            @NonNull RoudTextView tvSave) {
        this.rootLayout = rootLayout;
        this.editName = editName;
        this.listview = listview;
        this.toolbarParent = toolbarParent;
        this.tvDelete = tvDelete;
        this.tvSave = tvSave;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EditRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root layout parameters from
        // parent while still returning the root, which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_category_add, parent, false);
        // attachToParent true needs a non-null parent for this addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_category_add; the first one absent names the exception. */
    @NonNull
    public static EditRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so breaking out leaves it naming the failed one.
        // With edit_name, listview and toolbar_parent found but tv_delete absent, the message
        // names tv_delete.
        missingId: {
            id = R.id.edit_name;
            EditText editName = ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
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
            // Both ToolbarPairBinding arguments are the same toolbar_parent view cast to Toolbar.
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            id = R.id.tv_delete;
            RoudTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }
            id = R.id.tv_save;
            RoudTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }
            // All five children must be found before the root is cast, so a wrong root type
            // surfaces as ClassCastException only after the lookups succeed.
            return new EditRecyclerBinding((LinearLayout) rootView, editName, listview, toolbarParent, tvDelete, tvSave);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
