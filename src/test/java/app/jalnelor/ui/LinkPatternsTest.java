/*
 * Runs LinkPatterns.LINK_PATTERN over mixed text and turns each match into a LinkRange through
 * TextFormat(18).
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;

import animation.TextFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class LinkPatternsTest {
    @Test
    public void matchesBareLinksWithoutClosingPunctuation() {
        String text = "See https://a.org/x?q=1. Or (www.b.com), not mail@c.de or notes.md";
        Iterator matches = LinkPatterns.LINK_PATTERN.findAll(text, 0).iterator();
        List<LinkRange> links = new ArrayList<>();
        while (matches.hasNext()) {
            links.add((LinkRange) new TextFormat(18).invoke(matches.next()));
        }
        assertEquals(Arrays.asList(new LinkRange("https://a.org/x?q=1", 4, 23), new LinkRange("www.b.com", 29, 38)), links);
    }
}
