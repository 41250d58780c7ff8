package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.common.base.ui.view.RoundLinearView;

/**
 * CardView detail panel with icon and RoundTextViews.
 */
public final class CardDetailBinding implements ViewBinding {
    /**
     * Root is the outer RelativeLayout, not cardView.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconImage;

    /**
     * panel is the seventh argument; textPanel, the sixth, is also a RelativeLayout, so swapping
     * them goes unnoticed by the compiler.
     */
    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final RoudTextView roundTextOne;

    /**
     * titleText is an AppCompatTextView, separate from label.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final RoudTextView roundTextTwo;

    @NonNull
    public final RoudTextView roundTextThree;

    @NonNull
    public final TextView label;

    @NonNull
    public final RoudTextView roundTextFour;

    @NonNull
    public final RoudTextView roundTextFive;

    /**
     * Fifteen arguments, only twelve of which are stored: labelLayout, headerLayout and textPanel
     * are not kept. primaryText is stored as label. Five RoudTextView arguments share a type, so
     * their order must match.
     */
    public CardDetailBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull CardView cardView,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout labelLayout,
            @NonNull RoundLinearView headerLayout,
            @NonNull RelativeLayout textPanel,
            @NonNull RelativeLayout panel,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundTextOne,
            @NonNull AppCompatTextView titleText,
            @NonNull RoudTextView roundTextTwo,
            @NonNull RoudTextView roundTextThree,
            @NonNull TextView primaryText,
            @NonNull RoudTextView roundTextFour,
            @NonNull RoudTextView roundTextFive) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.panel = panel;
        this.titleBar = titleBar;
        this.roundTextOne = roundTextOne;
        this.titleText = titleText;
        this.roundTextTwo = roundTextTwo;
        this.roundTextThree = roundTextThree;
        this.label = primaryText;
        this.roundTextFour = roundTextFour;
        this.roundTextFive = roundTextFive;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
