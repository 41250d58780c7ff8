package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.common.base.ui.view.RoundLinearView;
import com.yalantis.ucrop.view.EventCropBgView;

/**
 * CardView panel with seek bar and switch controls.
 */
public final class CardSeekBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final ToolbarPairBinding titleBar;

    /**
     * Three RoudTextView arguments; order alone decides which field each view lands in.
     */
    @NonNull
    public final RoudTextView roundTextOne;

    @NonNull
    public final RoudTextView roundTextTwo;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RoudTextView roundTextThree;

    @NonNull
    public final TextView label;

    /**
     * Last argument; its type comes from the uCrop package, so that library must be on the
     * classpath.
     */
    @NonNull
    public final EventCropBgView cropBackground;

    /**
     * Seventeen arguments, eleven stored: cardView, statusText, both images, roundLayout and
     * valueLabel are not kept. getRoot returns rootLayout, not cardView.
     */
    public CardSeekBarBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull CardView cardView,
            @NonNull TextView statusText,
            @NonNull ImageView iconImageOne,
            @NonNull ImageView iconImageTwo,
            @NonNull RoundLinearView roundLayout,
            @NonNull RelativeLayout panel,
            @NonNull AppCompatSeekBar seekBar,
            @NonNull SwitchCompat toggle,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundTextOne,
            @NonNull RoudTextView roundTextTwo,
            @NonNull AppCompatTextView titleText,
            @NonNull RoudTextView roundTextThree,
            @NonNull TextView label,
            @NonNull TextView valueLabel,
            @NonNull EventCropBgView cropBackground) {
        this.rootLayout = rootLayout;
        this.panel = panel;
        this.seekBar = seekBar;
        this.toggle = toggle;
        this.titleBar = titleBar;
        this.roundTextOne = roundTextOne;
        this.roundTextTwo = roundTextTwo;
        this.titleText = titleText;
        this.roundTextThree = roundTextThree;
        // label and valueLabel are adjacent TextView arguments; only label is kept, so swapping
        // them exposes the wrong view.
        this.label = label;
        this.cropBackground = cropBackground;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
