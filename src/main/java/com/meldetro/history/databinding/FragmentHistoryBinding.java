/*
 * Gives typed references to the six required views of the history layout under a RelativeLayout
 * root. Both inflate overloads end in bind, which looks each view up once in a fixed order. It
 * then either returns an instance whose final fields are all non-null, or throws naming the first
 * missing view.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarPairBinding;
import com.common.base.ui.view.ErrorView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.history.R;

/**
 * Binds fragment_history: the toolbar, today's solar and lunar date lines, the list, its error view and the share button.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Set from the view given to bind and cast to RelativeLayout there, so the layout's outer
   * element must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built in bind from the Toolbar at toolbar_parent, which is passed as both constructor
   * arguments.
   */
  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final AppCompatTextView tvLunarDate;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final FloatingActionButton floatingShare;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private FragmentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarPairBinding toolbarParent,
      @NonNull TextView tvDate,
      @NonNull AppCompatTextView tvLunarDate,
      @NonNull RecyclerView listview,
      @NonNull ErrorView errorView,
      @NonNull FloatingActionButton floatingShare) {
    this.rootView = rootView;
    this.toolbarParent = toolbarParent;
    this.tvDate = tvDate;
    this.tvLunarDate = tvLunarDate;
    this.listview = listview;
    this.errorView = errorView;
    this.floatingShare = floatingShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach: layout_ attributes on the root are dropped and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent supply layout params, while the
    // returned view is still the layout's own root.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view in this order; with tv_date absent, the toolbar check has passed and id holds
    // R.id.tv_date.
    missingId: {
      id = R.id.toolbar_parent;
      // findChildViewById searches below rootView and skips rootView itself; the assignment throws
      // ClassCastException if the view found has another type.
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_lunar_date;
      AppCompatTextView tvLunarDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLunarDate == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.error_view;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.floating_share;
      FloatingActionButton floatingShare = ViewBindings.findChildViewById(rootView, id);
      if (floatingShare == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((RelativeLayout) rootView, toolbarParent, tvDate, tvLunarDate, listview, errorView, floatingShare);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
