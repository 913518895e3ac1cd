/*
 * Provides one click listener class for two uses, chosen by constructor: a note row in
 * MainActivity, or a SwitchCompat toggle. Each constructor fixes kind, and onClick casts target
 * and payload to the types that constructor stored, so the fields must stay paired as set.
 */
package app.jalnelor.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;
    public final boolean flag;
    public final Object payload;

    public ClickHandler(MainActivity mainActivity, Message note, boolean openOnClick) {
        this.kind = 0;
        this.target = mainActivity;
        this.payload = note;
        this.flag = openOnClick;
    }

    public ClickHandler(SwitchCompat toggle, boolean checked, Function1 onToggle) {
        this.kind = 1;
        this.target = toggle;
        this.flag = checked;
        this.payload = onToggle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object payload = this.payload;
        boolean flag = this.flag;
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) callback;
                // While any message is selected, a click toggles this note's selection instead of
                // opening it. With no selection, the note opens only when openOnClick was true.
                if (!mainActivity.selectedIds.isEmpty()) {
                    mainActivity.toggleSelection(((Message) payload).id);
                } else if (flag) {
                    mainActivity.openNote((Message) payload);
                }
                break;
            default:
                int flagValue = MainActivity.FLAG_VALUE;
                SwitchCompat toggle = (SwitchCompat) callback;
                // Reads the state the click just produced, then puts the switch back to the value
                // it was built with. The callback receives the requested state while the switch
                // shows the original one.
                boolean isChecked = toggle.isChecked();
                toggle.setChecked(flag);
                ((Function1) payload).invoke(Boolean.valueOf(isChecked));
                break;
        }
    }
}
