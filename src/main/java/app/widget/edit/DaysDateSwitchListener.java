/*
 * Opens a date picker for the currently selected days entry, seeded with that entry's date. The
 * selection goes to a DateSetCallback holding the same text view and module.
 */
package app.widget.edit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.calendar.CalendarUtils;
import app.calendar.CollectionUtils;
import com.widget.container.data.member.DaysMatterInfo;

public final class DaysDateSwitchListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public DaysDateSwitchListener(SwitchCompat switchCompat, EditHeaderModule editHeaderModule, TextView textView) {
        this.switchCompat = switchCompat;
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = switchCompat.isChecked();
        DaysMatterInfo info = editHeaderModule.getSelectedDaysMatter();
        String date;
        long millis;
        // The assignment inside the condition reads the date only when an entry is selected, which
        // avoids a null dereference.
        if (info != null && (date = info.getDate()) != null) {
            millis = CalendarUtils.INSTANCE.parseDateToMillis(date, "yyyy-MM-dd");
        } else {
            // With no selected entry, or one without a date, the picker opens at the current
            // moment.
            millis = System.currentTimeMillis();
        }
        // Uses the five-argument showDatePicker overload, unlike the birthday and job listeners.
        CollectionUtils.INSTANCE.showDatePicker(editHeaderModule.getContext(), checked, millis, null,
                new DateSetCallback(textView, editHeaderModule));
    }
}
