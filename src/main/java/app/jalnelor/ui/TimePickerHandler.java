/*
 * Handles a picked time in one of two modes. Mode 0 sets the hour and minute of a given Calendar
 * for a message and starts a message edit only when that moment is in the future. Any other mode
 * writes the formatted time into a TextView. The callback field holds a MainActivity or a
 * TextView, depending on the mode.
 */
package app.jalnelor.ui;

import android.app.TimePickerDialog;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TimePicker;

import dev.jalnelor.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimePickerHandler implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, so one field can hold
     * either receiver.
     */
    public final KeyEvent.Callback activity;
    public final Calendar calendar;
    public final Object target;

    public TimePickerHandler(Calendar calendar, KeyEvent.Callback callback, Object obj, int i) {
        this.mode = i;
        this.calendar = calendar;
        this.activity = callback;
        this.target = obj;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i2) {
        KeyEvent.Callback callback = this.activity;
        Object obj = this.target;
        Calendar calendar = this.calendar;
        switch (this.mode) {
            case 0:
                int i3 = MainActivity.FLAG_VALUE;
                // Calendar fields 11 to 14 are the hour of day, minute, second and millisecond;
                // the date already in the calendar is kept.
                calendar.set(11, i);
                calendar.set(12, i2);
                // Zeroing the seconds and milliseconds makes the chosen minute exact before it is
                // compared with the current time.
                calendar.set(13, 0);
                calendar.set(14, 0);
                long timeInMillis = calendar.getTimeInMillis();
                long currentTimeMillis = System.currentTimeMillis();
                MainActivity mainActivity = (MainActivity) callback;
                // A time that equals or falls before the current time is refused with an error and
                // no edit starts.
                if (timeInMillis > currentTimeMillis) {
                    MainActivity.editMessage(mainActivity, false, null, new ChatActionCallback((Message) obj, calendar, 8), null, 23);
                    return;
                } else {
                    mainActivity.showError("Choose a future time");
                    return;
                }
            default:
                int i4 = MainActivity.FLAG_VALUE;
                // Only the hour and minute change here; the seconds and milliseconds stay as they
                // were before formatting.
                calendar.set(11, i);
                calendar.set(12, i2);
                String str = ((SimpleDateFormat) obj).format(calendar.getTime());
                ((TextView) callback).setText(str);
                return;
        }
    }
}
