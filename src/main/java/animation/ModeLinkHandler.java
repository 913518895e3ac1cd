package animation;

import android.view.View;

import io.noties.markwon.LinkResolver;

/** Markdown link resolver: a tapped link goes to the callback (mode 9, from ConstraintBinder). */
public final class ModeLinkHandler implements LinkResolver {
    public final int mode;
    public final d1.l_2 callback;

    public ModeLinkHandler(int mode, d1.l_2 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void resolve(View view, String link) {
        this.callback.c(link);
    }
}
