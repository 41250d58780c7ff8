/*
 * Holds a panel under a LinearLayout root with three RecyclerViews, three labels, a RoudTextView,
 * a toolbar wrapper and a ViewStub, all supplied by the caller. Eleven of the twelve constructor
 * arguments are stored; the ScrollView is accepted but kept in no field. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.base.ui.view.RoudTextView;

/**
 * Multi-list panel with a ViewStub.
 */
public final class StubScrollBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final RecyclerView recyclerViewOne;

    @NonNull
    public final RecyclerView recyclerViewTwo;

    @NonNull
    public final RecyclerView recyclerViewThree;

    @NonNull
    public final ToolbarPairBinding titleBar;

    @NonNull
    public final RoudTextView roundText;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    /**
     * Holds the ViewStub itself; a ViewStub is replaced in the hierarchy when inflated, so this
     * field keeps pointing at the stub, not at the layout it inflates.
     */
    @NonNull
    public final ViewStub viewStub;

    /**
     * The three RecyclerView and three TextView arguments share types in runs, so only position
     * decides which list or label each field gets.
     */
    public StubScrollBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RelativeLayout panel,
            @NonNull RecyclerView recyclerViewOne,
            @NonNull RecyclerView recyclerViewTwo,
            @NonNull RecyclerView recyclerViewThree,
            @NonNull ScrollView scrollView,
            @NonNull ToolbarPairBinding titleBar,
            @NonNull RoudTextView roundText,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull ViewStub viewStub) {
        this.rootLayout = rootLayout;
        this.panel = panel;
        this.recyclerViewOne = recyclerViewOne;
        this.recyclerViewTwo = recyclerViewTwo;
        this.recyclerViewThree = recyclerViewThree;
        this.titleBar = titleBar;
        this.roundText = roundText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.viewStub = viewStub;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
