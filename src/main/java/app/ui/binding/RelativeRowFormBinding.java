/*
 * Holds the views of a form screen whose root is a LinearLayout. Eight fields named with a tv
 * prefix are RelativeLayout rows (tvCapacity, tvCategory, tvFrequency, tvName, tvReasoning, tvRpc,
 * tvSize and tvUrl), while tvCapType, tvRefresh and tvSubmit are TextViews. content is an inner
 * LinearLayout, and title is the nested toolbar binding. The constructor only stores the
 * references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeRowFormBinding implements ViewBinding {

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ToolbarPairBinding title;

    /**
     * This is a RelativeLayout, not a TextView, so it has no setText. The same applies to the
     * other RelativeLayout fields named with a tv prefix.
     */
    @NonNull
    public final RelativeLayout tvCapacity;

    @NonNull
    public final TextView tvCapType;

    @NonNull
    public final RelativeLayout tvCategory;

    @NonNull
    public final RelativeLayout tvFrequency;

    @NonNull
    public final RelativeLayout tvName;

    @NonNull
    public final RelativeLayout tvReasoning;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final RelativeLayout tvRpc;

    @NonNull
    public final RelativeLayout tvSize;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final RelativeLayout tvUrl;

    @NonNull
    public final LinearLayout rootView;

    /**
     * Parameters arrive in a different order from the fields: content first, then all eight
     * RelativeLayout rows, then title, then the three TextViews.
     */
    public RelativeRowFormBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout content, @NonNull RelativeLayout tvCapacity,
            @NonNull RelativeLayout tvCategory, @NonNull RelativeLayout tvFrequency,
            @NonNull RelativeLayout tvName, @NonNull RelativeLayout tvReasoning,
            @NonNull RelativeLayout tvRpc, @NonNull RelativeLayout tvSize,
            @NonNull RelativeLayout tvUrl, @NonNull ToolbarPairBinding title,
            @NonNull TextView tvCapType, @NonNull TextView tvRefresh,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.content = content;
        this.tvCapacity = tvCapacity;
        this.tvCategory = tvCategory;
        this.tvFrequency = tvFrequency;
        this.tvName = tvName;
        this.tvReasoning = tvReasoning;
        this.tvRpc = tvRpc;
        this.tvSize = tvSize;
        this.tvUrl = tvUrl;
        this.title = title;
        this.tvCapType = tvCapType;
        this.tvRefresh = tvRefresh;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
