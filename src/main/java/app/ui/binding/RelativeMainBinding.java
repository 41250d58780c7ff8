/*
 * Collects the views of a screen rooted in a RelativeLayout: an ErrorView, a FloatingActionButton,
 * a LinearLayout named llSkeleton, a RecyclerView, the text views tvTime and tvToday, and the
 * nested toolbar binding title. Every field is final and set once by the constructor from the
 * references passed in, and none is looked up here. getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.ErrorView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class RelativeMainBinding implements ViewBinding {

    @NonNull
    public final ErrorView errStateView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final LinearLayout llSkeleton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final TextView tvTime;

    /**
     * This field is typed as AppCompatTextView rather than plain TextView, so AppCompat-specific
     * methods can be called on it without a cast.
     */
    @NonNull
    public final AppCompatTextView tvToday;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * The parameter order matches the field order, with title placed between recyclerView and
     * tvTime.
     */
    public RelativeMainBinding(@NonNull RelativeLayout rootView,
            @NonNull ErrorView errStateView, @NonNull FloatingActionButton fab,
            @NonNull LinearLayout llSkeleton, @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding title, @NonNull TextView tvTime,
            @NonNull AppCompatTextView tvToday) {
        this.rootView = rootView;
        this.errStateView = errStateView;
        this.fab = fab;
        this.llSkeleton = llSkeleton;
        this.recyclerView = recyclerView;
        this.title = title;
        this.tvTime = tvTime;
        this.tvToday = tvToday;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
