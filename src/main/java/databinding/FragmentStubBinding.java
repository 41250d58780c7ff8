package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds fragment_stub: an empty FrameLayout, the placeholder start destination of the edit graph.
 */
public final class FragmentStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public FragmentStubBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
