/*
 * Collects the Mine tab's views under a LinearLayout root: the toolbar wrapper, a LinearLayout
 * header with two text lines, seven RelativeLayout rows and one more text view. inflate builds the
 * tree and passes it to bind. bind resolves every id in the order the fields are declared and
 * builds the binding only when all twelve are present. The first missing id ends the lookup with a
 * NullPointerException, and later ids are not looked up at all.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarPairBinding;
import com.meldetro.history.R;

/**
 * Binds fragment_mine: the user header and the rows of the Mine tab.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built in bind from the Toolbar at toolbar_parent, given as both constructor arguments.
   */
  @NonNull
  public final ToolbarPairBinding toolbarParent;

  /**
   * Typed as LinearLayout; bind's assignment throws ClassCastException if the view with id
   * lin_login is another kind.
   */
  @NonNull
  public final LinearLayout linLogin;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserDesc;

  /**
   * First of seven RelativeLayout rows, each looked up separately; bind requires every one, so a
   * row missing from the layout makes bind throw rather than leaving a field null.
   */
  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final RelativeLayout rlProtocol;

  @NonNull
  public final RelativeLayout rlCalc;

  @NonNull
  public final RelativeLayout rlReadme;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlModify;

  @NonNull
  public final TextView tvLoginOut;

  /**
   * Argument order matches both the field order and the lookup order in bind; adding a view means
   * keeping all three in step.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull LinearLayout linLogin,
      @NonNull TextView tvUserName,
      @NonNull TextView tvUserDesc,
      @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlPolicy,
      @NonNull RelativeLayout rlProtocol,
      @NonNull RelativeLayout rlCalc,
      @NonNull RelativeLayout rlReadme,
      @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout rlModify,
      @NonNull TextView tvLoginOut) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.linLogin = linLogin;
    this.tvUserName = tvUserName;
    this.tvUserDesc = tvUserDesc;
    this.rlAbout = rlAbout;
    this.rlPolicy = rlPolicy;
    this.rlProtocol = rlProtocol;
    this.rlCalc = rlCalc;
    this.rlReadme = rlReadme;
    this.rlShare = rlShare;
    this.rlModify = rlModify;
    this.tvLoginOut = tvLoginOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null result jumps past the return to the throw, with id still holding the
    // failed lookup's id.
    missingId: {
      id = R.id.toolbar_parent;
      // Searches the descendants of rootView, not rootView itself.
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.lin_login;
      LinearLayout linLogin = ViewBindings.findChildViewById(rootView, id);
      if (linLogin == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_desc;
      TextView tvUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesc == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_policy;
      RelativeLayout rlPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPolicy == null) {
        break missingId;
      }

      id = R.id.rl_protocol;
      RelativeLayout rlProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rlProtocol == null) {
        break missingId;
      }

      id = R.id.rl_calc;
      RelativeLayout rlCalc = ViewBindings.findChildViewById(rootView, id);
      if (rlCalc == null) {
        break missingId;
      }

      id = R.id.rl_readme;
      RelativeLayout rlReadme = ViewBindings.findChildViewById(rootView, id);
      if (rlReadme == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_modify;
      RelativeLayout rlModify = ViewBindings.findChildViewById(rootView, id);
      if (rlModify == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded, so no argument is null; the cast requires
      // a LinearLayout root.
      return new FragmentMineBinding((LinearLayout) rootView, toolbarParent, linLogin, tvUserName, tvUserDesc, rlAbout, rlPolicy, rlProtocol, rlCalc, rlReadme, rlShare, rlModify, tvLoginOut);
    }
    // For example, if rl_share is missing, the rows up to rl_readme were found, id is
    // R.id.rl_share, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
