package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.ErrorView;

/**
 * List screen under a RelativeLayout root, with an ErrorView for the failure state and title and
 * tips text views.
 */
public final class RelativeErrorTextBinding implements ViewBinding {

    @NonNull
    public final ErrorView errStateView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Here the title is a plain TextView, not a nested toolbar binding as in the sibling list
     * bindings.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeErrorTextBinding(@NonNull RelativeLayout rootView,
            @NonNull ErrorView errStateView, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvTitle, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.errStateView = errStateView;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
