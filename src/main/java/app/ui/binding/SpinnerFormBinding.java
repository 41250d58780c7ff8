/*
 * Holds a form under a LinearLayout root: an editable input, an image, two RecyclerViews, a
 * Spinner, a toolbar wrapper, a RoudTextView and two labels. All ten arguments are supplied by the
 * caller and stored unchanged, with getRoot returning the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Title bar + spinner, editable input and two lists.
 */
public final class SpinnerFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final ImageView iconImage;

    /**
     * The first of two lists; which one counts as first depends solely on its constructor
     * position.
     */
    @NonNull
    public final RecyclerView recyclerViewOne;

    @NonNull
    public final RecyclerView recyclerViewTwo;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final RoudTextView roundText;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    /**
     * recyclerViewOne and recyclerViewTwo, and likewise labelOne and labelTwo, share types, so
     * only position keeps each list or label on its intended field.
     */
    public SpinnerFormBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull EditText inputEdit,
            @NonNull ImageView iconImage,
            @NonNull RecyclerView recyclerViewOne,
            @NonNull RecyclerView recyclerViewTwo,
            @NonNull Spinner spinner,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundText,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo) {
        this.rootLayout = rootLayout;
        this.inputEdit = inputEdit;
        this.iconImage = iconImage;
        this.recyclerViewOne = recyclerViewOne;
        this.recyclerViewTwo = recyclerViewTwo;
        this.spinner = spinner;
        this.titleBar = titleBar;
        this.roundText = roundText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
