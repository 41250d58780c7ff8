/*
 * Binds a FrameLayout root and two text views, desc and tvRefresh, which are passed in already
 * found. getRoot returns the frame, and because every field is final, the binding points at the
 * same three views for its whole life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameTextPairBinding implements ViewBinding {

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final FrameLayout rootView;

    public FrameTextPairBinding(@NonNull FrameLayout rootView, @NonNull TextView desc,
            @NonNull TextView tvRefresh) {
        this.rootView = rootView;
        this.desc = desc;
        this.tvRefresh = tvRefresh;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
