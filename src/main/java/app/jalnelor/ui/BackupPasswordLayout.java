/*
 * Builds a vertical form with one password field and, when asked, a second field for repeating it.
 * Callers read the typed text straight from the two public fields.
 */
package app.jalnelor.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import dev.jalnelor.MainActivity;

public final class BackupPasswordLayout extends LinearLayout {

    public final EditText passwordField;

    public final EditText confirmField;

    public BackupPasswordLayout(MainActivity activity, boolean confirmPasswords) {
        super(activity);

        this.passwordField = createField("Backup password · at least 8 characters");

        // Stays null when confirmPasswords is false, so any reader must check it before use.
        this.confirmField = confirmPasswords ? createField("Repeat backup password") : null;
        setOrientation(LinearLayout.VERTICAL);
        addView(this.passwordField);

        if (this.confirmField != null) {
            addView(this.confirmField);
        }
    }

    public final EditText createField(String hint) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setInputType(129);

        // Converts 20 and 12 density-independent units to pixels, truncating the result; at
        // density 2.75 this gives 55 and 33.
        int horizontalPadding = (int)(20 * editText.getResources().getDisplayMetrics().density);
        int verticalPadding = (int)(12 * editText.getResources().getDisplayMetrics().density);

        editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return editText;
    }
}
