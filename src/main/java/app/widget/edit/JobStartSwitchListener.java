/*
 * Opens a date picker for a job's start date, seeded with the stored start date or the default job
 * entry's start date. The picked result goes to a JobStartDateListener.
 */
package app.widget.edit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.calendar.CalendarUtils;
import app.calendar.CollectionUtils;
import com.widget.container.data.member.JobInfoKt;

public final class JobStartSwitchListener implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public final EditHeaderModule editHeaderModule;
    public final TextView textView;

    public JobStartSwitchListener(SwitchCompat switchCompat, EditHeaderModule editHeaderModule, TextView textView) {
        this.switchCompat = switchCompat;
        this.editHeaderModule = editHeaderModule;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = switchCompat.isChecked();
        String startDate = (String) editHeaderModule.getViewModel().getDataMap().get("job_start_date");
        // Falls back to the default job entry when no start date is stored yet, so the parse
        // always gets a string.
        String date = startDate == null ? JobInfoKt.getDefaultJobInfo().getStartDate() : startDate;
        // Unlike JobEndSwitchListener, this passes null where the end-date picker passes its
        // day-after Calendar.
        CollectionUtils.INSTANCE.showDatePicker(editHeaderModule.getContext(), checked,
                CalendarUtils.INSTANCE.parseDateToMillis(date, "yyyy-MM-dd"), null, null, false,
                new JobStartDateListener(editHeaderModule, textView));
    }
}
