package app.jalnelor.ui;

import app.markdown.MarkdownRenderer;

import animation.ModeLinkHandler;

import plugins.BasePlugin;
import plugins.PluginConfig;
import themes.ThemeSettings;

/**
 * Plugin that routes link clicks to builder and colors links with the same themeResId value
 * LinkSpan uses.
 */
public final class ConstraintBinder extends BasePlugin {

    public final MarkdownRenderer source;
    public final ActivityCallback builder;

    public ConstraintBinder(MarkdownRenderer source, ActivityCallback builder) {
        this.source = source;
        this.builder = builder;
    }

    @Override
    public void configure(PluginConfig target) {
        target.linkHandler = new ModeLinkHandler(9, this.builder);
    }

    @Override
    public void configureTheme(ThemeSettings state) {
        state.linkColor = this.source.themeResId;
    }
}
