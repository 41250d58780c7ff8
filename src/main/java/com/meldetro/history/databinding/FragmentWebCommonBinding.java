/*
 * Holds the LinearLayout root of the web screen, its fragment_content container and a binding for
 * the included toolbar. bind finds fragment_content first, then the view at toolbar_parent, which
 * it hands to ToolbarBinding.bind. It throws if either id is absent.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldetro.history.R;

/**
 * Binds fragment_web_common: a LinearLayout root with the included toolbar (toolbar_parent) above
 * the fragment_content container that holds the web page.
 */
public final class FragmentWebCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  /**
   * Built by ToolbarBinding.bind from the view at toolbar_parent, which is looked up here as a
   * plain View.
   */
  @NonNull
  public final ToolbarBinding toolbarParent;

  private FragmentWebCommonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContent, @NonNull ToolbarBinding toolbarParent) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so layout_ attributes on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are missing the message names fragment_content.
      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      // Looked up as View rather than as a specific widget; no type check happens at this step.
      View toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }
      // Runs only once the view exists; anything ToolbarBinding.bind throws propagates out of this
      // method, since nothing here catches it.
      ToolbarBinding binding_toolbarParent = ToolbarBinding.bind(toolbarParent);

      return new FragmentWebCommonBinding((LinearLayout) rootView, fragmentContent,
          binding_toolbarParent);
    }
    // Reached only after a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
