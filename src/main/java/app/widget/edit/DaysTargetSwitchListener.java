/*
 * Opens a date picker for the days target date, starting from the stored date or, when none
 * exists, the current time. The result is handed to a DatePickAction bound to the same module and
 * text view.
 */
package app.widget.edit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.calendar.CalendarUtils;
import app.calendar.CollectionUtils;

public final class DaysTargetSwitchListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public DaysTargetSwitchListener(SwitchCompat switchCompat, EditHeaderModule editHeaderModule, TextView textView) {
        this.switchCompat = switchCompat;
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = switchCompat.isChecked();
        Object targetDate = editHeaderModule.getViewModel().getDataMap().get("days_target_date");
        // The stored value must be a yyyy-MM-dd string, because it is cast and parsed without a
        // check.
        long millis = targetDate != null
                ? CalendarUtils.INSTANCE.parseDateToMillis((String) targetDate, "yyyy-MM-dd")
                : System.currentTimeMillis();
        // The switch state read at click time is forwarded unchanged to the picker.
        CollectionUtils.INSTANCE.showDatePicker(editHeaderModule.getContext(), checked, millis, null,
                new DatePickAction(editHeaderModule, textView));
    }
}
