/*
 * Binds one holiday row: the root LinearLayout with a dot image, title, date and sleep text views,
 * and a divider image. bind hands every child lookup directly to the constructor without checking
 * it, so an id missing from the layout leaves that field null rather than failing. inflate creates
 * the row unattached, adds it to the parent when asked, then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;

/**
 * Binding of item_child_holiday_days_matter_layout (one holiday in the holiday widget's list).
 */
public final class ItemChildHolidayDaysMatterLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imgDot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvSleep;
    @NonNull
    public final ImageView imgDiver;

    /**
     * Private, so instances come only from bind.
     */
    private ItemChildHolidayDaysMatterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDot,
            @NonNull TextView tvTitle, @NonNull TextView tvDate, @NonNull TextView tvSleep,
            @NonNull ImageView imgDiver) {
        this.rootView = rootView;
        this.imgDot = imgDot;
        this.tvTitle = tvTitle;
        this.tvDate = tvDate;
        this.tvSleep = tvSleep;
        this.imgDiver = imgDiver;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChildHolidayDaysMatterLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added here at most once. Passing
        // attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_child_holiday_days_matter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChildHolidayDaysMatterLayoutBinding bind(@NonNull View rootView) {
        // The arguments follow the constructor's order: dot, title, date, sleep, then divider. The
        // two image views and three text views must keep their positions to match the parameter
        // types.
        return new ItemChildHolidayDaysMatterLayoutBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.img_dot),
                ViewBindings.findChildViewById(rootView, R.id.tv_title),
                ViewBindings.findChildViewById(rootView, R.id.tv_date),
                ViewBindings.findChildViewById(rootView, R.id.tv_sleep),
                ViewBindings.findChildViewById(rootView, R.id.img_diver));
    }
}
