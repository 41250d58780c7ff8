/*
 * Wraps the sheet_choice_event_dialog layout: a RelativeLayout root that holds an ErrorView, a
 * RecyclerView named listview, and the text views tvCancel and tvSure. inflate builds the view
 * tree and passes it to bind. bind resolves the children by id in a fixed order and either returns
 * the binding or throws an exception naming the first absent id.
 */
package app.ui.binding;

import com.meldetro.history.R;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.ErrorView;

public final class RelativeErrorTextBinding implements ViewBinding {

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView listview;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeErrorTextBinding(@NonNull RelativeLayout rootView,
            @NonNull ErrorView errorView, @NonNull RecyclerView listview,
            @NonNull TextView tvCancel, @NonNull TextView tvSure) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.listview = listview;
        this.tvCancel = tvCancel;
        this.tvSure = tvSure;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }


    /**
     * This overload uses no parent and does not attach, so the root gets no layout params from a
     * parent and stays detached until the caller adds it.
     */
    @NonNull
    public static RelativeErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeErrorTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout's own root instead of the parent, which bind
        // needs for its RelativeLayout cast. addView then attaches the root only on request.
        View root = inflater.inflate(R.layout.sheet_choice_event_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of sheet_choice_event_dialog; the first one absent names the exception. */
    @NonNull
    public static RelativeErrorTextBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the lookup that failed. For
        // example, if listview is missing, id is R.id.listview when the throw is reached.
        missingId: {
            id = R.id.error_view;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.listview;
            RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }
            // The cast requires the given view to be this layout's RelativeLayout root.
            return new RelativeErrorTextBinding((RelativeLayout) rootView, errorView, listview, tvCancel, tvSure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
