/*
 * A minimal binding for a layout whose only referenced view is its FrameLayout root. getRoot
 * returns that root, and there are no child fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    public FrameRootBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
