/*
 * Holds a RelativeLayout root, an image, a ToolbarPairBinding title bar and a text label supplied
 * by the caller; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Icon + title bar + text item layout.
 */
public final class IconTextItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final TextView label;

    public IconTextItemBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout headerLayout,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull TextView optionLabel,
            @NonNull RoudTextView roundText,
            @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleBar = titleBar;
        // label takes the last argument, while headerLayout, optionLabel and roundText are
        // accepted but dropped. Because optionLabel is also a TextView, swapping it with label
        // compiles but exposes the other view.
        this.label = label;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
