/*
 * Holds a LinearLayout root, a ToolbarPairBinding title bar and a text label given by the caller,
 * and returns the root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Title bar and text layout.
 */
public final class HeaderTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final TextView label;

    /**
     * All three arguments are stored unchanged; the class performs no lookup, so the caller must
     * pass views that already exist.
     */
    public HeaderTextBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.label = label;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
