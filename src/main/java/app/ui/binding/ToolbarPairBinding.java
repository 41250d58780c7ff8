/*
 * A nested binding whose root is a Toolbar: the constructor's rootView is stored as toolbar, so
 * getRoot and toolbar are the same view. subTitle is a second Toolbar, so code holding this
 * binding reaches both toolbars directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarPairBinding implements ViewBinding {

    @NonNull
    public final Toolbar subTitle;

    @NonNull
    public final Toolbar toolbar;

    public ToolbarPairBinding(@NonNull Toolbar rootView, @NonNull Toolbar subTitle) {
        this.subTitle = subTitle;
        this.toolbar = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return toolbar;
    }

}
