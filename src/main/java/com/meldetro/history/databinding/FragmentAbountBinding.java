/*
 * View binding over fragment_abount: inflate builds the tree and hands it to bind, which finds the
 * toolbar include, the logo image and the version text by id and keeps the root for getRoot. A
 * missing view stops bind with the resource name of the first id not found.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarPairBinding;
import com.meldetro.history.R;

/**
 * Binds fragment_abount: the toolbar, the app icon and the version name.
 */
public final class FragmentAbountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView tvVersion;

  private FragmentAbountBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull ImageView imgLogo,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.imgLogo = imgLogo;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params, while the view is added by hand only
    // when asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_abount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its check, so breaking out of this block leaves id on the missing
    // view, which the message below names.
    missingId: {
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // The toolbar found by id serves as both root and toolbar of the pair binding.
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new FragmentAbountBinding((LinearLayout) rootView, toolbarParent, imgLogo, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
