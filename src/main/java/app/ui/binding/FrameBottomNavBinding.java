/*
 * Keeps a ConstraintLayout root and its BottomNavigationView, so screen code can reach the bottom
 * navigation without searching the tree. getRoot returns the root, and both fields are final and
 * fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FrameBottomNavBinding implements ViewBinding {

    @NonNull
    public final BottomNavigationView bottomView;

    @NonNull
    public final ConstraintLayout rootView;

    public FrameBottomNavBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flHome, @NonNull BottomNavigationView bottomView) {
        this.rootView = rootView;
        this.bottomView = bottomView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
