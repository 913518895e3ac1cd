// Stand-in for Markwon's MarkwonConfiguration.Builder: the link resolver a plugin sets.
package plugins;

import io.noties.markwon.LinkResolver;

public class PluginConfig {
    public LinkResolver linkHandler;
}
