package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Icon + primary label + sub-label row.
 */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    @NonNull
    public final RoudTextView roundText;

    /**
     * label and subLabel share a type; only argument order tells them apart.
     */
    @NonNull
    public final TextView subLabel;

    /**
     * All five views are stored under their argument names, unlike DualImageBinding and
     * CardInfoBinding, where label maps from a differently named argument.
     */
    public IconLabelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView label,
            @NonNull RoudTextView roundText,
            @NonNull TextView subLabel) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.label = label;
        this.roundText = roundText;
        this.subLabel = subLabel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
