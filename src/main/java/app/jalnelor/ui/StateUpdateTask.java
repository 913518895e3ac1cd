/*
 * Sets two activity fields and redraws the screen. Both modes store primary in draftText3; mode 0
 * puts secondary in currentChat2, and any other mode puts it in currentTitle.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import jalnelor.ui.Action;

import kotlin.Unit;

public final class StateUpdateTask implements Action {

    public final int mode;
    public final MainActivity activity;
    public final String primary;
    public final String secondary;

    public StateUpdateTask(int mode, MainActivity activity, String primary, String secondary) {
        this.mode = mode;
        this.activity = activity;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                activity.draftText3 = this.primary;
                activity.currentChat2 = this.secondary;
                // The fields are assigned before renderScreen so the redraw reads the new values.
                activity.renderScreen();
                return Unit.INSTANCE;
            }
            default: {
                MainActivity activity = this.activity;
                activity.draftText3 = this.primary;
                activity.currentTitle = this.secondary;
                activity.renderScreen();
                return Unit.INSTANCE;
            }
        }
    }
}
