/*
 * Pads a view so its content clears the system bars and, at the bottom, whichever is taller of the
 * bottom bar or the on-screen keyboard.
 */
package app.jalnelor.ui;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int i = MainActivity.FLAG_VALUE;

        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(windowInsets, "insets");

        Insets systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");

        Insets ime = windowInsets.getInsets(WindowInsets.Type.ime());
        Intrinsics.checkNotNullExpressionValue(ime, "getInsets(...)");

        // Example: a bottom bar of 48 px and a keyboard of 800 px give bottom padding 800; with
        // the keyboard hidden the padding is 48.
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, Math.max(systemBars.bottom, ime.bottom));
        return windowInsets;
    }
}
