/*
 * Binds a LinearLayout form that holds two TextInputEditText inputs, a RoudTextView submit control
 * and a nested ToolbarPairBinding as title. It has the same shape as LinearInputFormBinding but
 * without the tvDate and tvTime views. Every field is final and assigned once by the constructor,
 * and getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class LinearInputRoundBinding implements ViewBinding {

    @NonNull
    public final TextInputEditText etInput;

    @NonNull
    public final TextInputEditText etInput1;

    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final RoudTextView tvSubmit;

    @NonNull
    public final LinearLayout rootView;

    public LinearInputRoundBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText etInput, @NonNull TextInputEditText etInput1,
            @NonNull ToolbarPairBinding title, @NonNull RoudTextView tvSubmit) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.etInput1 = etInput1;
        this.title = title;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
