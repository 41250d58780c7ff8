/*
 * Keeps a RelativeLayout root, two images and one text label passed in by the caller, and returns
 * the root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Row with two images and text.
 */
public final class DualImageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImageOne;

    @NonNull
    public final ImageView iconImageTwo;

    @NonNull
    public final TextView label;

    /**
     * titleLabel and subLabel are both TextView, so swapping them compiles but changes which view
     * label exposes.
     */
    public DualImageBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull ImageView iconImageOne,
            @NonNull ImageView iconImageTwo,
            @NonNull TextView titleLabel,
            @NonNull RoudTextView roundText,
            @NonNull TextView subLabel) {
        this.rootLayout = rootLayout;
        this.iconImageOne = iconImageOne;
        this.iconImageTwo = iconImageTwo;
        // label is filled from subLabel, the last argument; titleLabel and roundText are accepted
        // but not kept.
        this.label = subLabel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
