/*
 * Adapts a Kotlin no-argument function to an Android click listener. The kind is fixed at
 * construction and only selects a branch; the clicked view is never read.
 */
package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;

/**
 * Click adapter whose kind picks a branch. Every kind, including unknown values, ends by running
 * action.invoke() exactly once per click.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Callers choose the kind: guide buttons in GuideView pass 0, and the reply preview's cancel
     * button passes 4, which no case matches and so reaches the default branch.
     */
    public final int kind;
    public final Function0 action;

    public ActionClickListener(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The field is read into a local once, so whichever branch runs calls that same function
        // instance.
        Function0 action = this.action;
        switch (kind) {
            case 0:
                {
                    action.invoke();
                    return;
                }
            case 1:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.invoke();
                    return;
                }
            case 2:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.invoke();
                    return;
                }
            case 3:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.invoke();
                    return;
                }
            default:
                {
                    action.invoke();
                    return;
                }
        }
    }
}
