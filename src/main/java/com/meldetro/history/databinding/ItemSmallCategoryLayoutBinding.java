/*
 * Holds the views of one gallery category block: its horizontal RecyclerView and its title text.
 * inflate builds item_small_category_layout, optionally attaches it, and passes it to bind. bind
 * looks up both children by id and throws with the first missing view's resource name. The caller
 * still has to give listview its adapter and layout manager.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;

/**
 * Binds item_small_category_layout: one gallery category: its title over a horizontal list.
 */
public final class ItemSmallCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView titleText;

  private ItemSmallCategoryLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listview, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.listview = listview;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params. Attaching is done by hand after inflation, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_small_category_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // listview is checked before title_text, so when both are absent, the exception names
    // listview.
    missingId: {
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSmallCategoryLayoutBinding((LinearLayout) rootView, listview, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
