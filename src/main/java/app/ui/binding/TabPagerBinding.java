/*
 * Keeps a LinearLayout root, a TabLayout, a ToolbarPairBinding title bar and a ViewPager2 passed
 * in by the caller; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout + ViewPager2 layout with a title bar.
 */
public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Every argument is stored under its own name with no check, and since the four types all
     * differ, a misordered call fails to compile.
     */
    public TabPagerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TabLayout tabLayout,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
