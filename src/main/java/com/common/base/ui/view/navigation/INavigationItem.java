package com.common.base.ui.view.navigation;

import android.view.View;

/**
 * One item of a bottom navigation bar: its background colour, its position in the bar, its checked
 * state and the view that shows it.
 */
public interface INavigationItem {
    int getBgColor();

    int getItemPosition();

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    View getView();
}
