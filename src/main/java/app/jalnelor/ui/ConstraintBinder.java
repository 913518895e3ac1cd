/*
 * Markwon plugin that routes link clicks through a ModeLinkHandler built with mode 9 and the held
 * callback, and colors links from the renderer's themeResId.
 */
package app.jalnelor.ui;

import app.markdown.MarkdownRenderer;

import animation.ModeLinkHandler;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;

public final class ConstraintBinder extends AbstractMarkwonPlugin {

    public final MarkdownRenderer source;
    public final ActivityCallback builder;

    public ConstraintBinder(MarkdownRenderer source, ActivityCallback builder) {
        this.source = source;
        this.builder = builder;
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder target) {
        target.linkResolver(new ModeLinkHandler(9, this.builder));
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder state) {
        // themeResId is passed directly as the link color value.
        state.linkColor(this.source.themeResId);
    }
}
