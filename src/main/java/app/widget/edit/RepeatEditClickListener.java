/*
 * Opens an EventChoiceDialog for editing a repeat rule, starting from the rule stored under
 * days_repeat. The choice returns through a HolidayInfoInvoker that wraps a HolidayPickAction.
 */
package app.widget.edit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.calendar.HolidayInfoInvoker;
import app.event.EventChoiceDialog;

public final class RepeatEditClickListener implements View.OnClickListener {
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;
    public final TextView textView2;
    public final EditText editText;

    public RepeatEditClickListener(EditHeaderModule editHeaderModule, TextView textView, TextView textView2, EditText editText) {
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
        this.textView2 = textView2;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        String repeat = (String) editHeaderModule.getViewModel().getDataMap().get("days_repeat");
        if (repeat == null) {
            // Used when no rule has been stored yet, so the dialog and the callback always receive
            // a non-null rule string.
            repeat = "1|y";
        }
        Context context = editHeaderModule.getContext();
        LifecycleCoroutineScope scope = editHeaderModule.getScope();
        // The callback receives the same starting rule the dialog opens with, along with both text
        // views and the edit field it may update.
        HolidayPickAction callback = new HolidayPickAction(editHeaderModule, textView, textView2, repeat, editText);
        // The module's lifecycle coroutine scope is passed in, tying the dialog's coroutine work
        // to the module's lifecycle.
        new EventChoiceDialog(context, scope, repeat, new HolidayInfoInvoker(callback)).show();
    }
}
