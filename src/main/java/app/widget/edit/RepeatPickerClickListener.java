/*
 * Opens an EventChoiceDialog that always starts from the fixed rule "1|y", ignoring any stored
 * value. The choice is routed through a HolidayInfoInvoker to a HolidayEditCallback.
 */
package app.widget.edit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.calendar.HolidayInfoInvoker;
import app.event.EventChoiceDialog;

public final class RepeatPickerClickListener implements View.OnClickListener {
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;
    public final TextView textView2;
    public final EditText editText;

    public RepeatPickerClickListener(EditHeaderModule editHeaderModule, TextView textView, TextView textView2, EditText editText) {
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
        this.textView2 = textView2;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        Context context = editHeaderModule.getContext();
        LifecycleCoroutineScope scope = editHeaderModule.getScope();
        HolidayEditCallback callback = new HolidayEditCallback(textView, textView2, editText, editHeaderModule);
        // Unlike RepeatEditClickListener, this never reads days_repeat, so reopening it does not
        // restore a previously chosen rule.
        new EventChoiceDialog(context, scope, "1|y", new HolidayInfoInvoker(callback)).show();
    }
}
