/*
 * Click listener that opens the activity's date picker for one label, using the held format and
 * calendar.
 */
package app.jalnelor.ui;

import android.view.View;
import android.widget.TextView;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateClickListener implements View.OnClickListener {

    public final int mode;
    public final Calendar calendar;
    public final TextView label;
    public final MainActivity activity;
    public final SimpleDateFormat format;

    public DateClickListener(Calendar calendar, TextView label, MainActivity activity,
                             SimpleDateFormat format, int mode) {
        this.mode = mode;
        this.calendar = calendar;
        this.label = label;
        this.activity = activity;
        this.format = format;
    }

    @Override
    public void onClick(View view) {
        TextView label = this.label;
        SimpleDateFormat format = this.format;
        MainActivity activity = this.activity;
        Calendar cal;
        // Every mode value makes the same call. A null calendar makes checkNotNull throw
        // NullPointerException on click, not at construction.
        switch (this.mode) {
            case 0: {
                int flag = MainActivity.FLAG_VALUE;
                cal = this.calendar;
                Intrinsics.checkNotNull(cal);
                MainActivity.showDatePicker(label, activity, format, cal);
                return;
            }
            default: {
                int flag = MainActivity.FLAG_VALUE;
                cal = this.calendar;
                Intrinsics.checkNotNull(cal);
                MainActivity.showDatePicker(label, activity, format, cal);
                return;
            }
        }
    }
}
