/*
 * Holds a RelativeLayout root and one RoudTextView passed in by the caller, returning the root
 * from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * RoundTextView item row layout.
 */
public final class RoundTextItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RoudTextView roundText;

    public RoundTextItemBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView iconImage,
            @NonNull TextView label,
            @NonNull TextView subLabel,
            @NonNull RoudTextView roundText,
            @NonNull TextView arrowLabel) {
        // Only rootLayout and roundText are stored; the four TextView arguments are accepted and
        // discarded, so their order has no effect on the fields.
        this.rootLayout = rootLayout;
        this.roundText = roundText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
