// Stand-in for an internal item type of the markdown library whose array the unused
// MarkdownRenderer(int, ResultItem[]) constructor holds; type only.
package app.markdown;

public final class ResultItem {
}
