/*
 * Watches an edit field: each text change stamps the activity's lastSaveTime, asks for an
 * auto-save while busy is set, and passes the new text to the listener.
 */
package app.jalnelor.ui;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;

import dev.jalnelor.MainActivity;

import kotlin.jvm.functions.Function1;

public final class TypingWatcher implements TextWatcher {
    public final MainActivity activity;
    public final Function1 listener;

    public TypingWatcher(MainActivity mainActivity, Function1 actionCallback) {
        this.activity = mainActivity;
        this.listener = actionCallback;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // uptimeMillis stops during deep sleep, so this stamp can only be compared with other
        // uptimeMillis readings.
        this.activity.lastSaveTime = SystemClock.uptimeMillis();
        MainActivity mainActivity = this.activity;
        if (mainActivity.busy) {
            mainActivity.scheduleAutoSave();
        }
        // String.valueOf turns a null sequence into the text "null".
        this.listener.invoke(String.valueOf(charSequence));
    }
}
