/*
 * Keeps references to two ImageViews, image and logo, and the imageTitle text view inside a
 * RelativeLayout root, and getRoot returns that root. All references arrive through the
 * constructor, so this class does no inflation or lookup and relies on the caller to pass views
 * from one layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeImagePairBinding implements ViewBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView imageTitle;

    @NonNull
    public final RelativeLayout rootView;

    public RelativeImagePairBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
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
