// Stand-in for Markwon's AbstractMarkwonPlugin with the two hooks the app overrides under other names:
// configure (the configuration builder) and configureTheme (the theme builder).
package plugins;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;

import themes.ThemeSettings;

public abstract class BasePlugin extends AbstractMarkwonPlugin {
    public void configure(PluginConfig config) {
    }

    public void configureTheme(ThemeSettings settings) {
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        PluginConfig config = new PluginConfig();
        configure(config);
        if (config.linkHandler != null) {
            builder.linkResolver(config.linkHandler);
        }
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        ThemeSettings settings = new ThemeSettings();
        configureTheme(settings);
        if (settings.linkColor != 0) {
            builder.linkColor(settings.linkColor);
        }
    }
}
