// Stands in for Android-PickerView (com.contrarywind, not served by Maven Central): the picker's settings,
// only the ones the app sets.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;

    public final int type;
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public boolean cancelable = true;
    public boolean outSideCancelable = true;

    public PickerOptions(int buildType) {
        this.type = buildType;
    }
}
