/*
 * Gives direct access to four TextViews of the knowledge header under a LinearLayout root. bind
 * looks them up in the order tv_knowledge, tv_book_content, tv_book_desc, tv_book_name and builds
 * the binding only when all four exist. inflate just creates the tree and calls bind.
 */
package com.meldetro.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meldetro.history.R;

/**
 * Binds header_knowledge_layout: the knowledge header of history in today: title, content, era and source.
 */
public final class HeaderKnowledgeLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument, so header_knowledge_layout must have a
   * LinearLayout as its outer element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKnowledge;

  @NonNull
  public final TextView tvBookContent;

  @NonNull
  public final TextView tvBookDesc;

  @NonNull
  public final TextView tvBookName;

  private HeaderKnowledgeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvKnowledge,
      @NonNull TextView tvBookContent,
      @NonNull TextView tvBookDesc,
      @NonNull TextView tvBookName) {
    this.rootView = rootView;
    this.tvKnowledge = tvKnowledge;
    this.tvBookContent = tvBookContent;
    this.tvBookDesc = tvBookDesc;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderKnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the header detached; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderKnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_knowledge_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderKnowledgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is overwritten just before each lookup, a break leaves the id of the first
    // missing view; with tv_book_desc absent, id is R.id.tv_book_desc when control reaches the
    // throw.
    missingId: {
      id = R.id.tv_knowledge;
      TextView tvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledge == null) {
        break missingId;
      }

      id = R.id.tv_book_content;
      TextView tvBookContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBookContent == null) {
        break missingId;
      }

      id = R.id.tv_book_desc;
      TextView tvBookDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBookDesc == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      return new HeaderKnowledgeLayoutBinding((LinearLayout) rootView, tvKnowledge, tvBookContent, tvBookDesc, tvBookName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, with the resource name, makes a layout that lacks a view fail at bind time
    // rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
