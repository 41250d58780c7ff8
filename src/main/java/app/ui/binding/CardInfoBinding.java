package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * CardView summary panel with icon, labels and a RoundTextView.
 */
public final class CardInfoBinding implements ViewBinding {
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView label;

    @NonNull
    public final RoudTextView roundText;

    @NonNull
    public final TextView subLabel;

    /**
     * titleText and bodyLabel are both TextView; swapping them swaps label and subLabel.
     */
    public CardInfoBinding(
            @NonNull CardView cardView,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout textLayout,
            @NonNull TextView titleText,
            @NonNull RoudTextView roundText,
            @NonNull TextView bodyLabel) {
        this.cardView = cardView;
        this.iconImage = iconImage;
        // label takes titleText and subLabel takes bodyLabel; textLayout is not stored.
        this.label = titleText;
        this.roundText = roundText;
        this.subLabel = bodyLabel;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The CardView itself is the root, so there is no separate rootLayout field.
        return cardView;
    }
}
