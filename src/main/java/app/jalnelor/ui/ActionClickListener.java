package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;

/**
 * Click adapter whose kind picks a branch. Every kind, including unknown values, ends by running
 * action.a() exactly once per click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final d1.a_2 action;

    public ActionClickListener(d1.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        d1.a_2 action = this.action;
        switch (kind) {
            case 0:
                {
                    // GuideView buttons use kind 0, and the reply cancel button uses kind 4, which
                    // falls to the default branch.
                    action.a();
                    return;
                }
            case 1:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.a();
                    return;
                }
            case 2:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.a();
                    return;
                }
            case 3:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    action.a();
                    return;
                }
            default:
                {
                    action.a();
                    return;
                }
        }
    }
}
