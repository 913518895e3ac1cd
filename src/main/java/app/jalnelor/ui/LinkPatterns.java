package app.jalnelor.ui;

import kotlin.text.Regex;

/**
 * Bare links in note text: http(s) URLs and "www." addresses. Closing punctuation is left out of
 * the match, so "see www.example.org." links "www.example.org".
 */
public final class LinkPatterns {
    public static final Regex LINK_PATTERN =
            new Regex("(?i)\\b(?:https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?'()\\[\\]{}]");

    private LinkPatterns() {
    }
}
