/*
 * Chains a date picker into a time picker. When a date is chosen, it is written into the shared
 * Calendar, and a TimePickerDialog opens at that calendar's hour and minute, passing the same
 * calendar and note on to TimePickerHandler.
 */
package app.jalnelor.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import dev.jalnelor.MainActivity;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity activity;
    public final Calendar calendar;
    public final Message item;

    public DatePickerListener(Calendar calendar, MainActivity mainActivity, Message note) {
        this.calendar = calendar;
        this.activity = mainActivity;
        this.item = note;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        int i4 = MainActivity.FLAG_VALUE;
        Calendar calendar2 = this.calendar;
        // The month arrives zero-based from DatePicker, which matches what Calendar.set expects.
        calendar2.set(i, i2, i3);
        MainActivity mainActivity = this.activity;
        final TimePickerHandler timePickerHandler = new TimePickerHandler(calendar2, mainActivity, this.item, 0);
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, and true selects 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(mainActivity, timePickerHandler, calendar2.get(11), calendar2.get(12), true);
        mainActivity.trackDialog(timePickerDialog);
        timePickerDialog.show();
    }
}
