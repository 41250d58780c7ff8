/*
 * When the birthday lunar checkbox toggles, re-renders the stored birthday target date in the
 * chosen calendar form and records the choice in the view model's data map.
 */
package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.TextView;

import app.calendar.CalendarUtils;
import com.widget.container.data.member.DaysMatterInfoKt;

public final class BirthdayLunarCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public BirthdayLunarCheckedListener(EditHeaderModule editHeaderModule, TextView textView) {
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String targetDate = (String) editHeaderModule.getViewModel().getDataMap().get("days_birthday_target_date");
        // Without a stored target date, the default birthday entry's date is shown, so the text is
        // never left empty.
        String date = targetDate == null ? DaysMatterInfoKt.getDefaultBirthDaysMatterInfo().getDate() : targetDate;
        CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
        // The date string must match yyyy-MM-dd. The checked state is passed to formatDateDefault
        // to pick lunar or solar rendering.
        textView.setText(calendarUtils.formatDateDefault(calendarUtils.parseDateToMillis(date, "yyyy-MM-dd"), isChecked, true));
        Boolean lunar = isChecked;
        // Written under a key separate from the target date, so toggling never alters the date
        // itself.
        editHeaderModule.getViewModel().getDataMap().put("days_birthday_is_lunar", lunar);
    }
}
