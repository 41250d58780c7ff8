/*
 * Binds one days-matter row: the row's LinearLayout and its title, date, day-count and day-tip
 * text views. bind passes each child lookup straight to the constructor with no null check, so a
 * child absent from the layout is stored as null instead of raising an error. inflate builds the
 * row unattached, optionally adds it to the parent, then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;

/**
 * Binding of item_child_days_matter_layout (one days-matter row).
 */
public final class ItemChildDaysMatterLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout linItem;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvDaysTip;

    /**
     * The root LinearLayout is passed once and stored in both rootView and linItem.
     */
    private ItemChildDaysMatterLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
            @NonNull TextView tvDate, @NonNull TextView tvDays, @NonNull TextView tvDaysTip) {
        this.rootView = rootView;
        // linItem is the same object as the root, not a separate child view.
        this.linItem = rootView;
        this.tvTitle = tvTitle;
        this.tvDate = tvDate;
        this.tvDays = tvDays;
        this.tvDaysTip = tvDaysTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChildDaysMatterLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that addView below adds it at most once. Passing attachToParent
        // as true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_child_days_matter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChildDaysMatterLayoutBinding bind(@NonNull View rootView) {
        // The argument order must match the constructor: title, date, days, then days tip. Each
        // lookup is by id under the root, and the root must be a LinearLayout for the cast.
        return new ItemChildDaysMatterLayoutBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.tv_title),
                ViewBindings.findChildViewById(rootView, R.id.tv_date),
                ViewBindings.findChildViewById(rootView, R.id.tv_days),
                ViewBindings.findChildViewById(rootView, R.id.tv_days_tip));
    }
}
