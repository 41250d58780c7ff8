/*
 * Binds the fragment_day_event_detail_change_bg layout: a RelativeLayout root with a seek bar, a
 * switch, a crop view and several text controls. Both inflate methods end in bind, which looks up
 * sixteen children by id in a fixed order. bind wraps the toolbar_parent view in a
 * ToolbarPairBinding and passes everything to the constructor. The constructor keeps eleven of its
 * seventeen arguments; the card, description, two images, rounded background and number views are
 * required by bind but not stored. If any child is absent, bind throws a NullPointerException
 * naming the first id it could not find.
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
    public final SwitchCompat switchColor;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    /**
     * tvCancel, tvConfirm and tvEndMessage all share the RoudTextView type, so the compiler cannot
     * catch them being passed in the wrong order.
     */
    @NonNull
    public final RoudTextView tvCancel;

    @NonNull
    public final RoudTextView tvConfirm;

    @NonNull
    public final AppCompatTextView tvDay;

    @NonNull
    public final RoudTextView tvEndMessage;

    @NonNull
    public final TextView tvName;

    /**
     * The crop view found under id ucrop; it is the last lookup in bind, so its absence is
     * reported only after every other child was found.
     */
    @NonNull
    public final EventCropBgView ucrop;

    /**
     * tvName shares the TextView type with statusText and valueLabel, so bind must supply tv_name
     * in the fifteenth position for the field to hold it.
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
            @NonNull SwitchCompat switchColor,
            @NonNull ToolbarPairBinding toolbarParent,
            @NonNull RoudTextView tvCancel,
            @NonNull RoudTextView tvConfirm,
            @NonNull AppCompatTextView tvDay,
            @NonNull RoudTextView tvEndMessage,
            @NonNull TextView tvName,
            @NonNull TextView valueLabel,
            @NonNull EventCropBgView ucrop) {
        this.rootLayout = rootLayout;
        this.panel = panel;
        this.seekBar = seekBar;
        this.switchColor = switchColor;
        this.toolbarParent = toolbarParent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvDay = tvDay;
        this.tvEndMessage = tvEndMessage;
        // tvName and valueLabel are adjacent TextView arguments; only tvName is kept, so swapping
        // them exposes the wrong view.
        this.tvName = tvName;
        this.ucrop = ucrop;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false whatever attachToParent says, so the inflater returns the root
        // itself, which bind needs in order to cast it to RelativeLayout.
        View root = inflater.inflate(R.layout.fragment_day_event_detail_change_bg, parent, false);
        // True attachToParent requires a non-null parent for the addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_day_event_detail_change_bg; the first one absent names the exception. */
    @NonNull
    public static CardSeekBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the view that was not
        // found. With card_view present but tv_desc absent, id is R.id.tv_desc when control
        // reaches the code after the block.
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            // Kept only long enough to pass as statusText; the binding exposes no field for it.
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.img_icon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }
            id = R.id.img_thumb;
            ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }
            id = R.id.rl_bg;
            RoundLinearView rlBg = ViewBindings.findChildViewById(rootView, id);
            if (rlBg == null) {
                break missingId;
            }
            id = R.id.panel;
            RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.switch_color;
            SwitchCompat switchColor = ViewBindings.findChildViewById(rootView, id);
            if (switchColor == null) {
                break missingId;
            }
            id = R.id.toolbar_parent;
            View toolbarParentView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarParentView == null) {
                break missingId;
            }
            // The single toolbar_parent view is cast to Toolbar and supplied for both
            // ToolbarPairBinding arguments; a view of another type with that id throws
            // ClassCastException.
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            id = R.id.tv_cancel;
            RoudTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            RoudTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_day;
            AppCompatTextView tvDay = ViewBindings.findChildViewById(rootView, id);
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
            id = R.id.tv_number;
            // tv_number must exist even though the constructor discards it as valueLabel.
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }
            id = R.id.ucrop;
            EventCropBgView ucrop = ViewBindings.findChildViewById(rootView, id);
            if (ucrop == null) {
                break missingId;
            }
            // The root is cast to RelativeLayout, the type of rootLayout, so any other root type
            // throws ClassCastException after all sixteen lookups succeed.
            return new CardSeekBarBinding((RelativeLayout) rootView, cardView, tvDesc, imgIcon, imgThumb, rlBg, panel, seekBar, switchColor, toolbarParent, tvCancel, tvConfirm, tvDay, tvEndMessage, tvName, tvNumber, ucrop);
        }
        // getResourceName converts the saved id into its resource name, so the message for a
        // missing ucrop ends in id/ucrop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
