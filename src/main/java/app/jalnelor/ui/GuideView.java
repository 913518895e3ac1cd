/*
 * A LinearLayout that converts dp values to pixels for the current screen. It also has a static
 * factory that builds guide buttons sized through such a container.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;

public final class GuideView extends LinearLayout {
    /**
     * The button is centered text with all sizes in dp. A disabled button is dimmed to 35%
     * opacity, and its content description is the label prefixed with "Guide ". Clicks go through
     * ActionClickListener kind 0, which runs the action directly.
     */
    public static final TextView createGuideButton(MainActivity activity, GuideView container, UiColors colors, String label,
            boolean enabled, Function0 action) {
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextSize(13F);
        button.setGravity(android.view.Gravity.CENTER);
        button.setMinHeight(container.dp(40));
        button.setPadding(container.dp(12), container.dp(6), container.dp(12), container.dp(6));
        button.setTextColor(colors.accent);
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.35f);
        button.setContentDescription("Guide ".concat(label));
        button.setOnClickListener(new ActionClickListener(action, 0));
        return button;
    }

    public final int dp(int value) {
        // The dp value is scaled by screen density and truncated toward zero; for example, 40 dp
        // at density 2.625 gives 105 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public GuideView(Context context) {
        super(context);
    }
}
