/*
 * Click listener that either navigates to a stored destination, or, in its second mode, opens a
 * chat when the destination carries the "message:" prefix. The order of the constructor arguments
 * selects the mode.
 */
package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;
import kotlin.text.StringsKt;

public final class ClickHandler2 implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String destination;

    /**
     * Activity first gives mode 0, which always navigates.
     */
    public ClickHandler2(MainActivity mainActivity, String str) {
        this.mode = 0;
        this.activity = mainActivity;
        this.destination = str;
    }

    /**
     * String first gives mode 1, which checks the destination for the message prefix.
     */
    public ClickHandler2(String str, MainActivity mainActivity) {
        this.mode = 1;
        this.destination = str;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String str = this.destination;
        switch (this.mode) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo(str);
                return;
            default:
                // For example, "message:42" opens chat "42" with the flag true, while "settings"
                // falls through to navigateTo.
                if (StringsKt.startsWith(str, "message:", false)) {
                    String messageId = StringsKt.removePrefix(str, "message:");
                    int i3 = MainActivity.FLAG_VALUE;
                    mainActivity.openChat(messageId, true);
                    return;
                }
                int i2 = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo(str);
                return;
        }
    }
}
