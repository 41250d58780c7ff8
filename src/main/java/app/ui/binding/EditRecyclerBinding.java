package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Title bar + input + RecyclerView panel.
 */
public final class EditRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarPairBinding titleBar;

    /**
     * roundTextOne and roundTextTwo share a type, so only argument order tells them apart.
     */
    @NonNull
    public final RoudTextView roundTextOne;

    @NonNull
    public final RoudTextView roundTextTwo;

    public EditRecyclerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull EditText inputEdit,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundTextOne,
            @NonNull RoudTextView roundTextTwo) {
        this.rootLayout = rootLayout;
        this.inputEdit = inputEdit;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.roundTextOne = roundTextOne;
        this.roundTextTwo = roundTextTwo;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
