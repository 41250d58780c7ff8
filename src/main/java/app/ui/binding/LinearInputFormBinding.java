/*
 * Holds the views of an input form rooted in a LinearLayout: two TextInputEditText fields, the
 * tvDate and tvTime text views, a RoudTextView submit control and the toolbar binding in title.
 * Construction only assigns the supplied references, so each field keeps pointing at the same
 * view. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class LinearInputFormBinding implements ViewBinding {

    @NonNull
    public final TextInputEditText etInput;

    @NonNull
    public final TextInputEditText etInput1;

    /**
     * Toolbar views are reached through this nested binding, for example title.toolbar or
     * title.subTitle.
     */
    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final RoudTextView tvSubmit;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final LinearLayout rootView;

    public LinearInputFormBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText etInput, @NonNull TextInputEditText etInput1,
            @NonNull ToolbarPairBinding title, @NonNull TextView tvDate,
            @NonNull RoudTextView tvSubmit, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.etInput1 = etInput1;
        this.title = title;
        this.tvDate = tvDate;
        this.tvSubmit = tvSubmit;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
