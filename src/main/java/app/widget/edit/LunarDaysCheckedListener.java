/*
 * When the lunar checkbox toggles, re-renders the selected days entry's date in lunar or solar
 * form and writes the flag onto that entry object itself rather than into the data map.
 */
package app.widget.edit;

import android.widget.CompoundButton;
import android.widget.TextView;

import app.calendar.CalendarUtils;
import com.widget.container.data.member.DaysMatterInfo;

public final class LunarDaysCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TextView textView;
    public final EditHeaderModule editHeaderModule;

    public LunarDaysCheckedListener(TextView textView, EditHeaderModule editHeaderModule) {
        this.textView = textView;
        this.editHeaderModule = editHeaderModule;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DaysMatterInfo info = editHeaderModule.getSelectedDaysMatter();
        String date;
        // Uses today's date when no entry is selected or the entry has no date, so the text always
        // shows something.
        if (info == null || (date = info.getDate()) == null) {
            date = CalendarUtils.INSTANCE.today();
        }
        CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
        textView.setText(calendarUtils.formatDateDefault(calendarUtils.parseDateToMillis(date, "yyyy-MM-dd"), isChecked, true));
        // With no selected entry, only the displayed text changes and the choice is stored
        // nowhere.
        if (info != null) {
            info.setLunar(isChecked);
        }
    }
}
