/*
 * Opens a date picker for a job's end date, seeded at the job's start date. It also passes a
 * Calendar set one day after that start date, and the picked result goes to a JobEndDateListener.
 */
package app.widget.edit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.calendar.CalendarUtils;
import app.calendar.CollectionUtils;
import com.widget.container.data.member.JobInfoKt;

import java.util.Calendar;

public final class JobEndSwitchListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public JobEndSwitchListener(SwitchCompat switchCompat, EditHeaderModule editHeaderModule, TextView textView) {
        this.switchCompat = switchCompat;
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = switchCompat.isChecked();
        // The start date comes from the shared data map, the same key that JobStartSwitchListener
        // reads.
        String startDate = (String) editHeaderModule.getViewModel().getDataMap().get("job_start_date");
        if (startDate == null) {
            // Without a stored start date, the default job entry's start date is used, so parsing
            // always gets a value.
            startDate = JobInfoKt.getDefaultJobInfo().getStartDate();
        }
        CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
        // the start date, one day later
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarUtils.parseDateToMillis(startDate, "yyyy-MM-dd"));
        // Calendar.add rolls over month and year boundaries, so the last day of a month becomes
        // the first of the next.
        calendar.add(Calendar.DATE, 1);
        // The picker's initial time is the start date itself, parsed a second time. The day-after
        // Calendar is passed separately as the fifth argument.
        CollectionUtils.INSTANCE.showDatePicker(editHeaderModule.getContext(), checked,
                calendarUtils.parseDateToMillis(startDate, "yyyy-MM-dd"), null, calendar, false,
                new JobEndDateListener(editHeaderModule, textView));
    }
}
