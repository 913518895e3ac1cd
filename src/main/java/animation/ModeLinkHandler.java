package animation;

import android.view.View;

import io.noties.markwon.LinkResolver;
import kotlin.jvm.functions.Function1;

/** Markdown link resolver: a tapped link goes to the callback (mode 9, from ConstraintBinder). */
public final class ModeLinkHandler implements LinkResolver {
    public final int mode;
    public final Function1 callback;

    public ModeLinkHandler(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void resolve(View view, String link) {
        this.callback.invoke(link);
    }
}
