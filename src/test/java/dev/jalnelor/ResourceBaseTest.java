/*
 * Checks under Robolectric that fixed numeric resource ids still resolve: drawables, two inflated
 * layouts with their child views, and a plural and a format string. It also checks that two
 * bundled assets parse with the expected contents. Both tests use the application context in the
 * one field, and the read helper loads each asset as text for assetsLoad.
 */
package dev.jalnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The ids that the code uses as numbers, and the assets that the first start reads. */
@RunWith(RobolectricTestRunner.class)
public class ResourceBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numericIdsResolve() {
        // Covers ten consecutive drawable ids, 2131165325 through 2131165334 inclusive; a null
        // from getDrawable for any one of them fails the test.
        for (int id = 2131165325; id <= 2131165334; id++) assertNotNull(context.getDrawable(id));
        assertNotNull(context.getDrawable(2131165345));
        // Inflating with a null parent returns the layout's own root, so findViewById searches
        // only that freshly inflated tree.
        View widget = LayoutInflater.from(context).inflate(2131427435, null);
        for (int id : new int[] {2131231173, 2131231174, 2131231176}) assertNotNull(widget.findViewById(id));
        View row = LayoutInflater.from(context).inflate(2131427436, null);
        for (int id : new int[] {2131231172, 2131231175}) assertNotNull(row.findViewById(id));
        // The quantity 3 picks the plural form and the trailing 3 fills its format argument,
        // giving "3 notes".
        assertEquals("3 notes", context.getResources().getQuantityString(2131558401, 3, 3));
        assertEquals(true, context.getString(2131624093, "3 notes").contains("3 notes"));
    }

    @Test
    public void assetsLoad() throws Exception {
        JSONArray categories = new JSONArray(read("classes.json"));
        assertEquals("todos", categories.getJSONObject(2).getString("id"));
        String[] vocab = read("vocab.txt").split("\n");
        // Splitting on "\n" counts lines because read ends every line with one; String.split drops
        // the trailing empty piece, so the length equals the file's line count.
        assertEquals(30522, vocab.length);
        assertEquals("[CLS]", vocab[101]);
    }

    private String read(String name) throws Exception {
        StringBuilder out = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8))) {
            // readLine strips each line ending, so exactly one '\n' is appended per line and CRLF
            // input comes out as LF.
            for (String line; (line = in.readLine()) != null; ) out.append(line).append('\n');
        }
        return out.toString();
    }
}
