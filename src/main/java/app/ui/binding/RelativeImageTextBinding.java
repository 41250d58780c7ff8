/*
 * Has the same fields and constructor shape as RelativeImagePairBinding: image, logo and
 * imageTitle under a RelativeLayout root. The two are separate types, so a binding of one cannot
 * be passed where the other is expected. getRoot returns the root layout, and no lookup happens
 * here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeImageTextBinding implements ViewBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView imageTitle;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeImageTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
            @NonNull ImageView logo, @NonNull TextView label, @NonNull LinearLayout layout,
            @NonNull TextView imageTitle) {
        this.rootView = rootView;
        this.image = image;
        this.logo = logo;
        this.imageTitle = imageTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
