/*
 * Exposes the registration form under a LinearLayout root: the toolbar wrapper, three text inputs,
 * a CodeView and the submit text view. bind is where the views are resolved; it walks six ids from
 * toolbar_parent to tv_register. It either builds the binding with all six or throws naming the
 * first absent one. inflate inflates fragment_register and calls bind, attaching the root first
 * only when asked.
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
import com.meldetro.history.ui.view.CodeView;

/**
 * Binds fragment_register: email, password, email code and invitation inputs and the register button.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  /**
   * Typed as CodeView; the layout must hold that class at code_view or bind's assignment throws
   * ClassCastException.
   */
  @NonNull
  public final CodeView codeView;

  @NonNull
  public final TextInputEditText etInvitation;

  @NonNull
  public final TextView tvRegister;

  /**
   * Private, so instances come only from bind, with every argument already checked for null.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPassword,
      @NonNull CodeView codeView,
      @NonNull TextInputEditText etInvitation,
      @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.codeView = codeView;
    this.etInvitation = etInvitation;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller places getRoot() in a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // Attaching after inflating, not during it, means bind always receives the inflated root
    // rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first null breaks out with id holding the failing id.
    missingId: {
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // One Toolbar serves as both constructor arguments.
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

      id = R.id.code_view;
      // findChildViewById skips rootView itself and returns null when no descendant has the id.
      CodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.et_invitation;
      TextInputEditText etInvitation = ViewBindings.findChildViewById(rootView, id);
      if (etInvitation == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentRegisterBinding((LinearLayout) rootView, toolbarParent, etEmail, etPassword, codeView, etInvitation, tvRegister);
    }
    // Example: if et_invitation is missing, four lookups succeed and the message reports
    // et_invitation's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
