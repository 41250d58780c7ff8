/*
 * Groups the views of a code-entry form under a LinearLayout root: a CodeView, three
 * TextInputEditText fields, a RoudTextView submit control and a nested toolbar binding. The
 * constructor does no lookups and only stores the references it is handed, so all of them must
 * come from the same inflated layout. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.meldetro.history.ui.view.CodeView;
import com.google.android.material.textfield.TextInputEditText;

public final class LinearCodeInputBinding implements ViewBinding {

    @NonNull
    public final CodeView codeView;

    @NonNull
    public final TextInputEditText etInput;

    @NonNull
    public final TextInputEditText etInput1;

    @NonNull
    public final TextInputEditText etInput2;

    /**
     * This field is a nested binding, not a view, so the toolbar is reached as title.toolbar, and
     * title.getRoot() returns that same Toolbar.
     */
    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final RoudTextView tvSubmit;

    @NonNull
    public final LinearLayout rootView;

    public LinearCodeInputBinding(@NonNull LinearLayout rootView, @NonNull CodeView codeView,
            @NonNull TextInputEditText etInput, @NonNull TextInputEditText etInput1,
            @NonNull TextInputEditText etInput2, @NonNull ToolbarPairBinding title,
            @NonNull RoudTextView tvSubmit) {
        this.rootView = rootView;
        this.codeView = codeView;
        this.etInput = etInput;
        this.etInput1 = etInput1;
        this.etInput2 = etInput2;
        this.title = title;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
