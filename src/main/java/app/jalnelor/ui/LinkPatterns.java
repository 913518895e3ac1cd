package app.jalnelor.ui;

/**
 * Bare links in note text: http(s) URLs and "www." addresses. Closing punctuation is left out of
 * the match, so "see www.example.org." links "www.example.org".
 */
public final class LinkPatterns {
    public static final i1.g_2 LINK_PATTERN =
            new i1.g_2("(?i)\\b(?:https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?'()\\[\\]{}]");

    private LinkPatterns() {
    }
}
