/*
 * Opens a date picker for the birthday target date, seeded with the stored date or the default
 * birthday entry's date. The picked result goes to a DateTargetCallback bound to the same module
 * and text view.
 */
package app.widget.edit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.calendar.CalendarUtils;
import app.calendar.CollectionUtils;
import com.widget.container.data.member.DaysMatterInfoKt;

public final class BirthdayTargetSwitchListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public BirthdayTargetSwitchListener(SwitchCompat switchCompat, EditHeaderModule editHeaderModule, TextView textView) {
        this.switchCompat = switchCompat;
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        // The switch's current state is read at click time and forwarded to the picker.
        boolean checked = switchCompat.isChecked();
        Object targetDate = editHeaderModule.getViewModel().getDataMap().get("days_birthday_target_date");
        // The stored value is cast to String and parsed as yyyy-MM-dd, so the data map must hold
        // that format under this key.
        long millis = targetDate != null
                ? CalendarUtils.INSTANCE.parseDateToMillis((String) targetDate, "yyyy-MM-dd")
                : CalendarUtils.INSTANCE.parseDateToMillis(DaysMatterInfoKt.getDefaultBirthDaysMatterInfo().getDate(), "yyyy-MM-dd");
        // The callback captures the module and text view, so the picked date can be written back
        // and shown.
        CollectionUtils.INSTANCE.showDatePicker(editHeaderModule.getContext(), checked, millis, null, null, true,
                new DateTargetCallback(editHeaderModule, textView));
    }
}
