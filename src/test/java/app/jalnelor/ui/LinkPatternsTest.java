package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;

import animation.TextFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import org.junit.Test;

public class LinkPatternsTest {
    @Test
    public void matchesBareLinksWithoutClosingPunctuation() {
        String text = "See https://a.org/x?q=1. Or (www.b.com), not mail@c.de or notes.md";
        Matcher matcher = LinkPatterns.LINK_PATTERN.f.matcher(text);
        List<LinkRange> links = new ArrayList<>();
        while (matcher.find()) {
            links.add((LinkRange) new TextFormat(18).invoke(new i1.d(matcher, text)));
        }
        assertEquals(Arrays.asList(new LinkRange("https://a.org/x?q=1", 4, 23), new LinkRange("www.b.com", 29, 38)), links);
    }
}
