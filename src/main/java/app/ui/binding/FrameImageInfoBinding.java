/*
 * Stores a caller-supplied LinearLayout root, its FrameLayout, an image and a label, exposing them
 * as fields and returning the root from getRoot.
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
 * FrameLayout image + caption layout.
 */
public final class FrameImageInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    /**
     * Each argument maps to the field of the same name; with no inflate or bind here, constructing
     * the binding is the only way in, and all four views must already exist.
     */
    public FrameImageInfoBinding(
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
