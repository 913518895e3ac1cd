package H;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/** Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand under its obfuscated name: h is perform. */
public interface r_2 extends AccessibilityViewCommand {
    boolean h(View view);

    @Override
    default boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return h(view);
    }
}
