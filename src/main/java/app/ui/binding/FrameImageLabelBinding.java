/*
 * Exposes four views passed in by the caller, a LinearLayout root, a FrameLayout, an image and a
 * label, with getRoot returning the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FrameLayout image with caption.
 */
public final class FrameImageLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    /**
     * Every argument is kept in the field of the same name without any check, so the caller
     * decides which views the binding exposes; NonNull here is an annotation, not a runtime check.
     */
    public FrameImageLabelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.iconImage = iconImage;
        this.label = label;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
