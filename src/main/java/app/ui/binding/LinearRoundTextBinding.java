/*
 * Holds a LinearLayout root with two text views, desc and errorText, and a RoudTextView stored
 * under the name title. Unlike in the toolbar bindings here, title is a single view rather than a
 * ToolbarPairBinding. The constructor only stores the references, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

public final class LinearRoundTextBinding implements ViewBinding {

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final RoudTextView title;

    @NonNull
    public final LinearLayout rootView;

    public LinearRoundTextBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
            @NonNull TextView errorText, @NonNull RoudTextView title) {
        this.rootView = rootView;
        this.desc = desc;
        this.errorText = errorText;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
