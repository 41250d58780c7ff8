/*
 * Holds typed references to the views of the fragment_day_event_detail layout. Callers either use
 * an inflate method, which inflates the layout and then calls bind, or pass an already inflated
 * root straight to bind. bind looks up fourteen children by id in a fixed order and wraps the
 * toolbar view in a ToolbarPairBinding. It then hands everything, with the root cast to
 * RelativeLayout, to the constructor, which keeps twelve of the fifteen views. getRoot returns
 * that RelativeLayout root; if any child is absent, bind throws a NullPointerException naming the
 * first missing id rather than returning a partial binding.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;
import com.common.base.ui.view.RoundLinearView;

/**
 * CardView detail rlScreen with icon and RoundTextViews.
 */
public final class CardDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView ivBackground;

    /**
     * rlScreen is the seventh argument; textPanel, the sixth, is also a RelativeLayout, so swapping
     * them goes unnoticed by the compiler.
     */
    @NonNull
    public final RelativeLayout rlScreen;

    /**
     * Built in bind from the single toolbar_parent view, which is cast to Toolbar and passed as
     * both ToolbarPairBinding arguments.
     */
    @NonNull
    public final ToolbarPairBinding toolbarParent;

    @NonNull
    public final RoudTextView tvChangeBg;

    /**
     * tvDay is an AppCompatTextView, separate from tvName.
     */
    @NonNull
    public final AppCompatTextView tvDay;

    @NonNull
    public final RoudTextView tvEndMessage;

    @NonNull
    public final RoudTextView tvInstallDesktop;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final RoudTextView tvSave;

    @NonNull
    public final RoudTextView tvShare;

    /**
     * Fifteen arguments, only twelve of which are stored: labelLayout, headerLayout and textPanel
     * are not kept. primaryText is stored as tvName. Five RoudTextView arguments share a type, so
     * their order must match.
     */
    public CardDetailBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull CardView cardView,
            @NonNull ImageView ivBackground,
            @NonNull LinearLayout labelLayout,
            @NonNull RoundLinearView headerLayout,
            @NonNull RelativeLayout textPanel,
            @NonNull RelativeLayout rlScreen,
            @NonNull ToolbarPairBinding toolbarParent,
            @NonNull RoudTextView tvChangeBg,
            @NonNull AppCompatTextView tvDay,
            @NonNull RoudTextView tvEndMessage,
            @NonNull RoudTextView tvInstallDesktop,
            @NonNull TextView primaryText,
            @NonNull RoudTextView tvSave,
            @NonNull RoudTextView tvShare) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.ivBackground = ivBackground;
        this.rlScreen = rlScreen;
        this.toolbarParent = toolbarParent;
        this.tvChangeBg = tvChangeBg;
        this.tvDay = tvDay;
        this.tvEndMessage = tvEndMessage;
        this.tvInstallDesktop = tvInstallDesktop;
        // tvName takes the argument named primaryText, which bind fills with the tv_name view, so
        // the field name follows the layout id rather than the parameter name.
        this.tvName = primaryText;
        this.tvSave = tvSave;
        this.tvShare = tvShare;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root gets no layout parameters from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the inflated root itself, which
        // bind casts to RelativeLayout; when a parent is given, the root still gets layout
        // parameters generated from it.
        View root = inflater.inflate(R.layout.fragment_day_event_detail, parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_day_event_detail; the first one absent names the exception. */
    @NonNull
    public static CardDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, and a missing view breaks out of this
        // labeled block, so the code after it sees the first missing id. If card_view and
        // iv_background exist but lin_detail_message does not, id holds R.id.lin_detail_message
        // there.
        missingId: {
            id = R.id.card_view;
            // findChildViewById returns a generic type, so a view with this id that is not a
            // CardView throws ClassCastException at this assignment instead of counting as
            // missing.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }
            id = R.id.lin_detail_message;
            LinearLayout linDetailMessage = ViewBindings.findChildViewById(rootView, id);
            if (linDetailMessage == null) {
                break missingId;
            }
            // rl_bg and rl_content, like lin_detail_message, must exist for bind to succeed even
            // though the constructor does not store them.
            id = R.id.rl_bg;
            RoundLinearView rlBg = ViewBindings.findChildViewById(rootView, id);
            if (rlBg == null) {
                break missingId;
            }
            id = R.id.rl_content;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }
            id = R.id.rl_screen;
            RelativeLayout rlScreen = ViewBindings.findChildViewById(rootView, id);
            if (rlScreen == null) {
                break missingId;
            }
            id = R.id.toolbar_parent;
            View toolbarParentView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarParentView == null) {
                break missingId;
            }
            ToolbarPairBinding toolbarParent = new ToolbarPairBinding((Toolbar) toolbarParentView, (Toolbar) toolbarParentView);
            id = R.id.tv_change_bg;
            RoudTextView tvChangeBg = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeBg == null) {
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
            id = R.id.tv_install_desktop;
            RoudTextView tvInstallDesktop = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallDesktop == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_save;
            RoudTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }
            id = R.id.tv_share;
            RoudTextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }
            // The root is cast to RelativeLayout only after all fourteen lookups succeed, so a
            // root of another type throws ClassCastException at this point.
            return new CardDetailBinding((RelativeLayout) rootView, cardView, ivBackground, linDetailMessage, rlBg, rlContent, rlScreen, toolbarParent, tvChangeBg, tvDay, tvEndMessage, tvInstallDesktop, tvName, tvSave, tvShare);
        }
        // Reached only through a break; getResourceName turns the saved id into its resource name,
        // so a missing tv_share gives a message ending in id/tv_share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
