/*
 * Wraps a caller-supplied ConstraintLayout root, an EditText and an image, with getRoot returning
 * the root; the class does no lookup of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ConstraintLayout entry with an editable value and images.
 */
public final class ConstraintEditBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final ImageView iconImage;

    /**
     * actionImage is accepted but not stored, so of the two ImageView arguments the binding
     * exposes only iconImage.
     */
    public ConstraintEditBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EditText inputEdit,
            @NonNull ImageView iconImage,
            @NonNull ImageView actionImage) {
        this.rootLayout = rootLayout;
        this.inputEdit = inputEdit;
        this.iconImage = iconImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
