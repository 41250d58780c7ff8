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
     * inputEdit is the only EditText in this form.
     */
    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final ImageView iconImage;

    /**
     * switchOne to switchThree differ only by position in the constructor; the names say nothing
     * about which setting each controls.
     */
    @NonNull
    public final SwitchCompat switchOne;

    @NonNull
    public final SwitchCompat switchTwo;

    @NonNull
    public final SwitchCompat switchThree;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final RoudTextView roundTextOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final RoudTextView roundTextTwo;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    /**
     * Fourteen arguments with repeated types: three SwitchCompat, five TextView and two
     * RoudTextView. The compiler cannot catch two of the same type swapped, so keep the order
     * matching the field list.
     */
    public SettingsFormBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull EditText inputEdit,
            @NonNull ImageView iconImage,
            @NonNull SwitchCompat switchOne,
            @NonNull SwitchCompat switchTwo,
            @NonNull SwitchCompat switchThree,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull TextView textOne,
            @NonNull RoudTextView roundTextOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull RoudTextView roundTextTwo,
            @NonNull TextView textFour,
            @NonNull TextView textFive) {
        this.rootLayout = rootLayout;
        this.inputEdit = inputEdit;
        this.iconImage = iconImage;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.titleBar = titleBar;
        this.textOne = textOne;
        this.roundTextOne = roundTextOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.roundTextTwo = roundTextTwo;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
