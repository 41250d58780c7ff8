/*
 * Binds tab_bottom_navigation_layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. The binding therefore keeps the parent as its root
 * and finds the icon and label inside it.
 */
package com.common.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.library.R;

public final class TabBottomNavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvLable;

  private TabBottomNavigationLayoutBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView tvLable) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvLable = tvLable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified parent {@link ViewGroup}.
   */
  @NonNull
  @SuppressWarnings("unused")
  public static TabBottomNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory: the layout is always attached to it and the lookups search it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views to it; the return value is
    // ignored and parent itself is bound.
    inflater.inflate(R.layout.tab_bottom_navigation_layout, parent);
    return bind(parent);
  }

  /**
   * Bind an already-inflated view hierarchy to a new instance of the {@link
   * TabBottomNavigationLayoutBinding} class.
   */
  @NonNull
  public static TabBottomNavigationLayoutBinding bind(@NonNull View root) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(root, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_lable;
      TextView tvLable = ViewBindings.findChildViewById(root, id);
      if (tvLable == null) {
        break missingId;
      }

      // root is kept as given, so getRoot returns the parent or whatever view was passed to bind.
      return new TabBottomNavigationLayoutBinding(root, icon, tvLable);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
