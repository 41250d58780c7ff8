/*
 * Keeps the RelativeLayout root and the ToolbarPairBinding title. getRoot returns the
 * RelativeLayout, and the toolbar is reached as title.toolbar. No views are looked up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeToolbarBinding implements ViewBinding {
    @NonNull
    public final ToolbarPairBinding title;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeToolbarBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout fragment, @NonNull ToolbarPairBinding title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
