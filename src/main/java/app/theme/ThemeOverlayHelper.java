package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayHelper {
    // android:theme, followed by a fallback theme attribute
    public static final int[] themeAttrs = {16842752, 2130904093};
    public static final int[] wrapperAttrs = {2130903765};

    /**
     * Returns baseContext itself when no overlay is set or it already carries that overlay;
     * otherwise it wraps baseContext in a new ContextThemeWrapper carrying the overlay.
     */
    public static Context wrapThemeContext(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResId;
        TypedArray wrapper = baseContext.obtainStyledAttributes(attrs, wrapperAttrs, defStyleAttr, defStyleRes);
        overlayResId = wrapper.getResourceId(0, 0);
        wrapper.recycle();
        boolean sameTheme = (baseContext instanceof ContextThemeWrapper) && ((ContextThemeWrapper) baseContext).getThemeResId() == overlayResId;
        if (overlayResId == 0 || sameTheme) {
            return baseContext;
        }
        ContextThemeWrapper overlayedContext = new ContextThemeWrapper(baseContext, overlayResId);
        TypedArray a = baseContext.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = a.getResourceId(0, 0);
        overlayResId = a.getResourceId(1, 0);
        a.recycle();
        // android:theme takes precedence; the second attribute is used only when the first is 0.
        if (themeId == 0) {
            themeId = overlayResId;
        }
        if (themeId != 0) {
            // Applying with force true lets this theme override values the overlay already set.
            overlayedContext.getTheme().applyStyle(themeId, true);
        }
        return overlayedContext;
    }
}
