/*
 * Holds typed references to a LinearLayout root, a CodeView, two text inputs, a ToolbarPairBinding
 * title bar and a RoudTextView, all supplied by the caller; getRoot returns the root. The class
 * has no inflate or bind method, so whoever constructs it must look up the views and pass them in
 * order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.meldetro.history.ui.view.CodeView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Title bar, CodeView, two text inputs and a RoundTextView.
 */
public final class CodeInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CodeView codeView;

    @NonNull
    public final TextInputEditText inputOne;

    @NonNull
    public final TextInputEditText inputTwo;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final RoudTextView roundText;

    /**
     * inputOne and inputTwo share a type, so only their position tells them apart.
     */
    public CodeInputBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull CodeView codeView,
            @NonNull TextInputEditText inputOne,
            @NonNull TextInputEditText inputTwo,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundText) {
        this.rootLayout = rootLayout;
        this.codeView = codeView;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.titleBar = titleBar;
        this.roundText = roundText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
