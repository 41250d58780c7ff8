/*
 * Holds a ConstraintLayout root and two of its text views, tvRefresh and tvSize, and getRoot
 * returns that root. Nothing is looked up or inflated here, so the views come already resolved
 * from whoever constructs the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextPairBinding implements ViewBinding {

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvSize;

    @NonNull
    public final ConstraintLayout rootView;

    public ConstraintTextPairBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout title, @NonNull TextView tvRefresh,
            @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.tvRefresh = tvRefresh;
        this.tvSize = tvSize;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
