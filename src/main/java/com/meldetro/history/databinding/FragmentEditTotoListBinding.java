/*
 * View binding over fragment_edit_toto_list: inflate builds the tree and passes it to bind, which
 * keeps the root LinearLayout for getRoot. bind finds nine child views by id: an EditText, an
 * ImageView, two RecyclerViews, a Spinner, the toolbar include and three TextViews. Lookups run in
 * a fixed order, and the first view missing stops binding with its resource name, so no
 * half-filled binding is ever returned.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
 * Binds fragment_edit_toto_list: todo list editor: name, repeat, items and suggested words.
 */
public final class FragmentEditTotoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editName;

  @NonNull
  public final ImageView imgNameEdit;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final RecyclerView listviewEdit;

  @NonNull
  public final Spinner repeatTypeSpinner;

  @NonNull
  public final ToolbarPairBinding toolbarParent;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvEmoticons;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Private: instances come only from bind, after every view has been found, so each public field
   * is non-null.
   */
  private FragmentEditTotoListBinding(@NonNull LinearLayout rootView, @NonNull EditText editName, @NonNull ImageView imgNameEdit, @NonNull RecyclerView listview, @NonNull RecyclerView listviewEdit, @NonNull Spinner repeatTypeSpinner, @NonNull ToolbarPairBinding toolbarParent, @NonNull TextView tvDone, @NonNull TextView tvEmoticons, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.editName = editName;
    this.imgNameEdit = imgNameEdit;
    this.listview = listview;
    this.listviewEdit = listviewEdit;
    this.repeatTypeSpinner = repeatTypeSpinner;
    this.toolbarParent = toolbarParent;
    this.tvDone = tvDone;
    this.tvEmoticons = tvEmoticons;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent only supplies layout params; attachToParent true
    // adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_toto_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTotoListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, when a check breaks out of this labelled block,
    // it still holds the id of the view that was not found.
    missingId: {
      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.img_name_edit;
      ImageView imgNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgNameEdit == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.listview_edit;
      RecyclerView listviewEdit = ViewBindings.findChildViewById(rootView, id);
      if (listviewEdit == null) {
        break missingId;
      }

      // The order of lookups only decides which missing id gets reported first; it does not affect
      // a successful bind.
      id = R.id.repeat_type_spinner;
      Spinner repeatTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (repeatTypeSpinner == null) {
        break missingId;
      }

      // If the view with this id is not a Toolbar, the assignment throws ClassCastException rather
      // than reporting the id as missing.
      id = R.id.toolbar_parent;
      Toolbar toolbarParentView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentView == null) {
        break missingId;
      }
      // The included toolbar is both the root and the toolbar of its pair binding.
      ToolbarPairBinding toolbarParent = new ToolbarPairBinding(toolbarParentView, toolbarParentView);

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_emoticons;
      TextView tvEmoticons = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoticons == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this layout's top element must stay one or binding
      // throws ClassCastException.
      return new FragmentEditTotoListBinding((LinearLayout) rootView, editName, imgNameEdit, listview, listviewEdit, repeatTypeSpinner, toolbarParent, tvDone, tvEmoticons, tvRefresh);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // the failure is thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
