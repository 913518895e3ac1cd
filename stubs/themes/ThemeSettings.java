// Stand-in for Markwon's MarkwonTheme.Builder: the link colour a plugin sets (0: the theme's own).
package themes;

public class ThemeSettings {
    public int linkColor;
}
