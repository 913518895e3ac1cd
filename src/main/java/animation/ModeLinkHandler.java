package animation;

import android.view.View;

import app.jalnelor.ui.ActivityCallback;

/**
 * Link resolver of the markdown configuration: a tapped link goes to the activity callback
 * (ConstraintBinder passes mode 9).
 */
public final class ModeLinkHandler implements io.noties.markwon.LinkResolver {
    public final int mode;

    public final ActivityCallback callback;

    public ModeLinkHandler(int mode, ActivityCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void resolve(View view, String link) {
        e1.e.e("view", view);
        e1.e.e("link", link);
        this.callback.c(link);
    }
}
