/*
 * Second step of a date-then-time picker: after a date is picked it is written into a shared
 * Calendar, and a time picker opens whose handler gets the same Calendar, view and format, so the
 * final value carries both choices.
 */
package app.jalnelor.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import dev.jalnelor.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Calendar calendar;
    
    public final MainActivity activity;
    public final TextView timeView;
    public final SimpleDateFormat dateFormat;

    public DateSetListener(TextView textView, MainActivity activity, SimpleDateFormat simpleDateFormat, Calendar calendar) {
        this.calendar = calendar;
        this.activity = activity;
        this.timeView = textView;
        this.dateFormat = simpleDateFormat;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        int i = MainActivity.FLAG_VALUE;

        // Only year, month and day change here; the time fields keep their earlier values, which
        // then seed the time picker below.
        this.calendar.set(year, month, day);
        TimePickerDialog dialog = new TimePickerDialog(
                this.activity, 
                new TimePickerHandler(this.calendar, this.timeView, this.dateFormat, 1),
                this.calendar.get(11), 
                this.calendar.get(12),
                true
        );
        this.activity.trackDialog(dialog);
        dialog.show();
    }
}
