/*
 * Binds the item_grid_day_event_layout views, whose root is itself a CardView that getRoot
 * returns. The inflate methods inflate that layout and call bind, which looks up four children by
 * id in order and builds the binding. The LinearLayout found under lin_content is checked for
 * presence but not kept. A missing child makes bind throw a NullPointerException naming the first
 * id it could not find.
 */
package app.ui.binding;

import com.meldetro.history.R;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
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
    /**
     * Set from the root view that bind casts to CardView, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final RoudTextView tvEndMessage;

    @NonNull
    public final TextView tvName;

    /**
     * titleText and bodyLabel are both TextView; swapping them swaps tvDay and tvName.
     */
    public CardInfoBinding(
            @NonNull CardView cardView,
            @NonNull ImageView imgBg,
            @NonNull LinearLayout textLayout,
            @NonNull TextView titleText,
            @NonNull RoudTextView tvEndMessage,
            @NonNull TextView bodyLabel) {
        this.cardView = cardView;
        this.imgBg = imgBg;
        // tvDay takes titleText and tvName takes bodyLabel; textLayout is not stored.
        this.tvDay = titleText;
        this.tvEndMessage = tvEndMessage;
        this.tvName = bodyLabel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return cardView;
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the card root itself comes back; when attachToParent is
        // true it is added below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_grid_day_event_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of item_grid_day_event_layout; the first one absent names the exception. */
    @NonNull
    public static CardInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_bg;
            ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }
            id = R.id.lin_content;
            // Required by bind even though the constructor drops it, so a layout without
            // lin_content fails to bind.
            LinearLayout linContent = ViewBindings.findChildViewById(rootView, id);
            if (linContent == null) {
                break missingId;
            }
            id = R.id.tv_day;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }
            id = R.id.tv_end_message;
            RoudTextView tvEndMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEndMessage == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // bind passes its tv_day view as titleText and its tv_name view as bodyLabel, so the
            // stored fields match the ids. Casting the root to CardView throws ClassCastException
            // for any other root type.
            return new CardInfoBinding((CardView) rootView, imgBg, linContent, tvDay, tvEndMessage, tvName);
        }
        // Only reached through a break, with id holding the first lookup that found nothing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
