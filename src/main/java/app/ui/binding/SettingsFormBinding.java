/*
 * Holds typed references to a settings form under a LinearLayout root: a name input, a category
 * image, three switches, a toolbar wrapper and several text and button views. Every view is passed
 * in by the caller and stored as given, and getRoot returns the root; the class does no lookup of
 * its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Form layout with an input, three switches and text fields.
 */
public final class SettingsFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * editName is the only EditText in this form.
     */
    @NonNull
    public final EditText editName;

    @NonNull
    public final ImageView imgCategory;

    /**
     * switchDateType to switchStop differ only by position in the constructor; the names say nothing
     * about which setting each controls.
     */
    @NonNull
    public final SwitchCompat switchDateType;

    @NonNull
    public final SwitchCompat switchIndex;

    @NonNull
    public final SwitchCompat switchStop;

    @NonNull
    public final ToolbarPairBinding toolbarParent;

    /**
     * First of five TextView fields; the constructor takes them in the order tvCategory,
     * tvDisplayEndTime, tvRepeat, tvSelectStopTime, tvSelectTime, with the two RoudTextView
     * buttons interleaved.
     */
    @NonNull
    public final TextView tvCategory;

    @NonNull
    public final RoudTextView tvDelete;

    @NonNull
    public final TextView tvDisplayEndTime;

    @NonNull
    public final TextView tvRepeat;

    @NonNull
    public final RoudTextView tvSave;

    @NonNull
    public final TextView tvSelectStopTime;

    @NonNull
    public final TextView tvSelectTime;

    /**
     * Fourteen arguments, each stored in the field of the same name. The five TextView, three
     * SwitchCompat and two RoudTextView arguments share types with others, so each position must
     * match the field it is meant for.
     */
    public SettingsFormBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull EditText editName,
            @NonNull ImageView imgCategory,
            @NonNull SwitchCompat switchDateType,
            @NonNull SwitchCompat switchIndex,
            @NonNull SwitchCompat switchStop,
            @NonNull ToolbarPairBinding toolbarParent,
            @NonNull TextView tvCategory,
            @NonNull RoudTextView tvDelete,
            @NonNull TextView tvDisplayEndTime,
            @NonNull TextView tvRepeat,
            @NonNull RoudTextView tvSave,
            @NonNull TextView tvSelectStopTime,
            @NonNull TextView tvSelectTime) {
        this.rootLayout = rootLayout;
        this.editName = editName;
        this.imgCategory = imgCategory;
        this.switchDateType = switchDateType;
        this.switchIndex = switchIndex;
        this.switchStop = switchStop;
        this.toolbarParent = toolbarParent;
        this.tvCategory = tvCategory;
        this.tvDelete = tvDelete;
        this.tvDisplayEndTime = tvDisplayEndTime;
        this.tvRepeat = tvRepeat;
        this.tvSave = tvSave;
        this.tvSelectStopTime = tvSelectStopTime;
        this.tvSelectTime = tvSelectTime;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
