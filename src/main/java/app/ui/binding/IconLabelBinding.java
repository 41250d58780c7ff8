/*
 * Binds the item_category_merge_layout views: an image, two text labels and a RoudTextView under a
 * LinearLayout root. inflate inflates that layout and calls bind. bind finds the four children by
 * id in order and passes them, with the root cast to LinearLayout, to the constructor, where every
 * argument is stored. A missing child ends bind with a NullPointerException naming the first id
 * not found.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Icon + primary tvDesc + sub-tvDesc row.
 */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imgThumb;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final RoudTextView tvNumber;

    /**
     * tvDesc and tvTitle share a type; only argument order tells them apart.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * All five views are stored under their argument names, unlike DualImageBinding and
     * CardInfoBinding, where tvDesc maps from a differently named argument.
     */
    public IconLabelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView imgThumb,
            @NonNull TextView tvDesc,
            @NonNull RoudTextView tvNumber,
            @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.imgThumb = imgThumb;
        this.tvDesc = tvDesc;
        this.tvNumber = tvNumber;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the inflater returns the row
        // root and the addView below attaches it; that path needs a non-null parent.
        View root = inflater.inflate(R.layout.item_category_merge_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of item_category_merge_layout; the first one absent names the exception. */
    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup lets the code after this block report the first failure.
        // With img_thumb and tv_desc found but tv_number missing, id is R.id.tv_number there.
        missingId: {
            id = R.id.img_thumb;
            ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_number;
            // A view with id tv_number that is not a RoudTextView throws ClassCastException at
            // this assignment rather than being treated as missing.
            RoudTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new IconLabelBinding((LinearLayout) rootView, imgThumb, tvDesc, tvNumber, tvTitle);
        }
        // A missing tv_title, for example, yields a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
