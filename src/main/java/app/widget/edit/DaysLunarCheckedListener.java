/*
 * When the days lunar checkbox toggles, re-renders the stored days target date in lunar or solar
 * form and saves the flag in the view model's data map.
 */
package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.TextView;

import app.calendar.CalendarUtils;

public final class DaysLunarCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public DaysLunarCheckedListener(EditHeaderModule editHeaderModule, TextView textView) {
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String targetDate = (String) editHeaderModule.getViewModel().getDataMap().get("days_target_date");
        // Falls back to today's date from CalendarUtils when no target date has been stored yet.
        String date = targetDate == null ? CalendarUtils.INSTANCE.today() : targetDate;
        CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
        textView.setText(calendarUtils.formatDateDefault(calendarUtils.parseDateToMillis(date, "yyyy-MM-dd"), isChecked, true));
        Boolean lunar = isChecked;
        // Saved as a boxed Boolean under days_is_lunar, next to days_target_date in the same map.
        editHeaderModule.getViewModel().getDataMap().put("days_is_lunar", lunar);
    }
}
