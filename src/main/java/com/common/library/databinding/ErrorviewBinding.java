/*
 * Binds the errorview layout, a RelativeLayout root with a status image, a loading ProgressBar, a
 * nested RelativeLayout and two TextViews. Callers get the binding by inflating the layout or by
 * passing an existing root to bind; either way bind resolves all five children by ID before the
 * binding is constructed, so every public field is non-null on a returned instance.
 */
package com.common.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.library.R;

public final class ErrorviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout rlOtherState;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateMessage;

  private ErrorviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgStatus,
      @NonNull ProgressBar loading, @NonNull RelativeLayout rlOtherState,
      @NonNull TextView tvState, @NonNull TextView tvStateMessage) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.loading = loading;
    this.rlOtherState = rlOtherState;
    this.tvState = tvState;
    this.tvStateMessage = tvStateMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is attached below when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.errorview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still set to that view's ID,
    // so later views are not searched.
    missingId: {
      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rl_other_state;
      RelativeLayout rlOtherState = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherState == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_state_message;
      TextView tvStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStateMessage == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout; a root of another type throws ClassCastException.
      return new ErrorviewBinding((RelativeLayout) rootView, imgStatus, loading, rlOtherState,
          tvState, tvStateMessage);
    }
    // Turns the numeric ID into its resource name, so a missing tv_state yields a message ending
    // in that entry's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
