/*
 * Renders one Markdown note through the renderer MainActivity hands out, into a TappableTextView.
 * It then checks the spans placed for headings, bold text, list items, task items, table rows,
 * wiki links, bare web links and the highlighted query, and finally the length cut. assertCovers
 * ties each span kind to the visible text it must cover. The tap on the wiki link is collected
 * instead of opened.
 */
package app.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import app.jalnelor.ui.LinkSpan;
import app.jalnelor.ui.SimpleTask;
import app.jalnelor.ui.TappableTextView;

import dev.jalnelor.MainActivity;

import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.ext.tasklist.TaskListSpan;

import java.util.ArrayList;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: read a note as Markdown, through the renderer that MainActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownRendererTest {

    @Test
    public void rendersMarkdownNoteLinksUrlsAndQueryWithinTheCut() {
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarkdownRenderer renderer = activity.getLinkOpener();
        TappableTextView view = new TappableTextView(activity, new SimpleTask(2));
        List<Object> taps = new ArrayList<>();
        // Records what a tapped link passes on, so the wiki link's target can be checked without
        // opening anything.
        Function1 onLink = link -> taps.add(link);
        String note = "# Plan\n\nA **bold** Idea for [[Target Note|label]], see www.example.org\n\n"
                + "- one\n- [ ] task\n\n| a | b |\n|---|---|\n| 1 | 2 |\n";
        // "idea" is the query. Its match on "Idea" gets the background highlight checked below, so
        // matching ignores case.
        renderer.render(view, note, "idea", onLink);

        Spanned text = (Spanned) view.getText();
        assertCovers(text, HeadingSpan.class, "Plan");
        assertCovers(text, StrongEmphasisSpan.class, "bold");
        assertCovers(text, BulletListItemSpan.class, "one");
        assertCovers(text, TaskListSpan.class, "task");
        // The header row and the one body row give two row spans.
        assertEquals(2, text.getSpans(0, text.length(), TableRowSpan.class).length);
        assertFalse(text.toString().contains("[["));
        // The label after the pipe is shown, and the target before it goes into the URL with its
        // space percent-encoded.
        LinkSpan wiki = assertCovers(text, LinkSpan.class, "label");
        assertEquals("jalnelor-md:Target%20Note", wiki.getURL());
        assertEquals("https://www.example.org", assertCovers(text, LinkSpan.class, "www.example.org").getURL());
        assertCovers(text, BackgroundColorSpan.class, "Idea");
        wiki.onClick(view);
        assertEquals("jalnelor-md:Target%20Note", taps.get(0));

        // Only the first 6000 characters are rendered, then a marker.
        renderer.render(view, "x".repeat(5999) + "yZ", "", onLink);
        assertEquals("x".repeat(5999) + "y\n…", view.getText().toString());
    }

    /**
     * Finds the first occurrence of covered and returns a span of the given type whose range
     * contains all of it. getSpans also returns spans that merely overlap, so the start and end
     * test filters them. Failing, it reports the type, the text sought and the whole text.
     */
    private static <T> T assertCovers(Spanned text, Class<T> type, String covered) {
        int start = text.toString().indexOf(covered);
        assertTrue(covered, start >= 0);
        for (T span : text.getSpans(start, start + covered.length(), type)) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= start + covered.length()) {
                return span;
            }
        }
        throw new AssertionError(type.getSimpleName() + " over " + covered + " in " + text);
    }
}
