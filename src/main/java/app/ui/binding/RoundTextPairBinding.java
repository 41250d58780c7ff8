/*
 * Holds two RoudTextView references given by the caller, the first of which also serves as the
 * root that getRoot returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Two RoundTextView labels.
 */
public final class RoundTextPairBinding implements ViewBinding {
    @NonNull
    public final RoudTextView rootText;

    @NonNull
    public final RoudTextView secondaryText;

    /**
     * Both arguments share a type, so swapping them compiles but changes the root.
     */
    public RoundTextPairBinding(
            @NonNull RoudTextView rootText,
            @NonNull RoudTextView secondaryText) {
        this.rootText = rootText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootText;
    }
}
