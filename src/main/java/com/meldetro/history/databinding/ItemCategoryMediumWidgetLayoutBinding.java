/*
 * Holds the views of one medium widget item: the fragment_stub container, the stub image and the
 * name text. Both inflate overloads build item_category_medium_widget_layout and then call bind.
 * bind finds each child by id in a fixed order and throws on the first one that is missing. The
 * three child fields and the root are set once in the private constructor and never change.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;

/**
 * Binds item_category_medium_widget_layout: a 4x2 widget item: live preview, stub image, name.
 */
public final class ItemCategoryMediumWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentStub;

  @NonNull
  public final ImageView imgStub;

  @NonNull
  public final TextView tvWidgetName;

  private ItemCategoryMediumWidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentStub, @NonNull ImageView imgStub, @NonNull TextView tvWidgetName) {
    this.rootView = rootView;
    this.fragmentStub = fragmentStub;
    this.imgStub = imgStub;
    this.tvWidgetName = tvWidgetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryMediumWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryMediumWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand still gives the root layout
    // params taken from parent.
    View root = inflater.inflate(R.layout.item_category_medium_widget_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryMediumWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to a single error path. Because id is assigned
    // before each lookup, the message names the first missing view. For example, if fragment_stub
    // is found but img_stub is not, the message names img_stub.
    missingId: {
      id = R.id.fragment_stub;
      FrameLayout fragmentStub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStub == null) {
        break missingId;
      }

      id = R.id.img_stub;
      ImageView imgStub = ViewBindings.findChildViewById(rootView, id);
      if (imgStub == null) {
        break missingId;
      }

      id = R.id.tv_widget_name;
      TextView tvWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetName == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCategoryMediumWidgetLayoutBinding((LinearLayout) rootView, fragmentStub, imgStub, tvWidgetName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
