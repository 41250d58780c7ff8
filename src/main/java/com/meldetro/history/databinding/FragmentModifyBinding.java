/*
 * Provides the password-change form's views under a LinearLayout root: the toolbar wrapper, two
 * password inputs and a text view used as the action. bind resolves four ids in a fixed order and
 * throws on the first one absent. Both inflate overloads only create the view tree and pass it to
 * bind.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarPairBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.meldetro.history.R;

/**
 * Binds fragment_modify: the new password, its confirmation and the save button.
 */
public final class FragmentModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Made in bind from one Toolbar passed twice to the ToolbarPairBinding constructor.
   */
  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextInputEditText etPassword;

  /**
   * A separate input from etPassword with its own id, et_sure_password; this class only exposes
   * both and compares nothing.
   */
  @NonNull
  public final TextInputEditText etSurePassword;

  @NonNull
  public final TextView tvModify;

  private FragmentModifyBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etSurePassword,
      @NonNull TextView tvModify) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.etPassword = etPassword;
    this.etSurePassword = etSurePassword;
    this.tvModify = tvModify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout_ attributes on the root are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_modify, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent is acceptable only when attachToParent is
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search so that, after a break, it identifies which required view is
    // absent.
    missingId: {
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_sure_password;
      TextInputEditText etSurePassword = ViewBindings.findChildViewById(rootView, id);
      if (etSurePassword == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      return new FragmentModifyBinding((LinearLayout) rootView, toolbarParent, etPassword, etSurePassword, tvModify);
    }
    // Example: with et_sure_password missing, the toolbar and et_password pass, id holds
    // R.id.et_sure_password and the NullPointerException message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
