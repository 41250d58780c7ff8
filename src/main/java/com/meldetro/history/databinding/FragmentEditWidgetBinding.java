/*
 * View binding over fragment_edit_widget: inflate builds the tree and passes it to bind, which
 * keeps the root LinearLayout for getRoot. bind finds ten child views by id: a FrameLayout, three
 * RecyclerViews, the toolbar include, four TextViews and a ViewStub. Lookups run in a fixed order,
 * and the first missing view stops binding with its resource name, so every field of a returned
 * binding is set.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarPairBinding;
import com.meldetro.history.R;

/**
 * Binds fragment_edit_widget: editor: toolbar, live preview, header stub and the three style lists.
 */
public final class FragmentEditWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentStub;

  @NonNull
  public final RecyclerView listviewBg;

  @NonNull
  public final RecyclerView listviewBoard;

  @NonNull
  public final RecyclerView listviewColor;

  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvTitleBg;

  @NonNull
  public final TextView tvTitleColor;

  @NonNull
  public final TextView tvTitleStoke;

  /**
   * A ViewStub leaves the tree when it is inflated, so after inflate() this field refers to the
   * detached stub, and the inflated layout must be reached through the view inflate() returns.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * Private: bind is the only caller, and it reaches here only after all ten lookups succeed.
   */
  private FragmentEditWidgetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentStub, @NonNull RecyclerView listviewBg, @NonNull RecyclerView listviewBoard, @NonNull RecyclerView listviewColor, @NonNull ToolbarPairBinding toolbarParent, @NonNull TextView tvInstall, @NonNull TextView tvTitleBg, @NonNull TextView tvTitleColor, @NonNull TextView tvTitleStoke, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.fragmentStub = fragmentStub;
    this.listviewBg = listviewBg;
    this.listviewBoard = listviewBoard;
    this.listviewColor = listviewColor;
    this.toolbarParent = toolbarParent;
    this.tvInstall = tvInstall;
    this.tvTitleBg = tvTitleBg;
    this.tvTitleColor = tvTitleColor;
    this.tvTitleStoke = tvTitleStoke;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it is then
    // added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before the lookup, so a break out of this labelled block leaves id
    // naming the missing view for the message below.
    missingId: {
      id = R.id.fragment_stub;
      FrameLayout fragmentStub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStub == null) {
        break missingId;
      }

      id = R.id.listview_bg;
      RecyclerView listviewBg = ViewBindings.findChildViewById(rootView, id);
      if (listviewBg == null) {
        break missingId;
      }

      id = R.id.listview_board;
      RecyclerView listviewBoard = ViewBindings.findChildViewById(rootView, id);
      if (listviewBoard == null) {
        break missingId;
      }

      id = R.id.listview_color;
      RecyclerView listviewColor = ViewBindings.findChildViewById(rootView, id);
      if (listviewColor == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      // A view with this id that is not a Toolbar makes the assignment throw ClassCastException
      // instead of being reported as missing.
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // The included toolbar is both the root and the toolbar of its pair binding.
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.tv_install;
      TextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_title_bg;
      TextView tvTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBg == null) {
        break missingId;
      }

      id = R.id.tv_title_color;
      TextView tvTitleColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleColor == null) {
        break missingId;
      }

      id = R.id.tv_title_stoke;
      TextView tvTitleStoke = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStoke == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must remain one or this
      // throws ClassCastException.
      return new FragmentEditWidgetBinding((LinearLayout) rootView, fragmentStub, listviewBg, listviewBoard, listviewColor, toolbarParent, tvInstall, tvTitleBg, tvTitleColor, tvTitleStoke, viewStub);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the error
    // is thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
