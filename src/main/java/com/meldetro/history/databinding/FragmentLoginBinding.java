/*
 * Gives typed access to the login form's views under a LinearLayout root: the toolbar wrapper, two
 * text inputs and three clickable text views. Instances come only from bind, called directly on an
 * inflated view or through inflate. bind resolves the six ids in declaration order and stops at
 * the first absent one with a NullPointerException naming it.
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
 * Binds fragment_login: email and password inputs, the login button and the register and forgot-password links.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the view it is given, so the layout's outer element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvForget;

  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPassword,
      @NonNull TextView tvLogin,
      @NonNull TextView tvRegister,
      @NonNull TextView tvForget) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvForget = tvForget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, layout_ attributes on the root are
    // dropped and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and adding happens below, so bind always receives the inflated root
    // rather than the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below; since id is reassigned right before each search,
    // the message names exactly the view that was not found.
    missingId: {
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // One Toolbar object is passed twice; there is no second lookup.
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayout) rootView, toolbarParent, etEmail, etPassword, tvLogin, tvRegister, tvForget);
    }
    // Example: a layout without tv_forget passes five checks and ends here with id equal to
    // R.id.tv_forget, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
