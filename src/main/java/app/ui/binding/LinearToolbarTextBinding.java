/*
 * Binds a LinearLayout that contains the toolbar binding title and a detailTitle text view. The
 * constructor takes title before detailTitle, which is the reverse of the field order, so callers
 * must follow the parameter list. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearToolbarTextBinding implements ViewBinding {

    @NonNull
    public final TextView detailTitle;

    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final LinearLayout rootView;

    public LinearToolbarTextBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarPairBinding title, @NonNull TextView detailTitle) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
