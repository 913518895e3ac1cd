package dev.jalnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import app.jalnelor.ui.Message;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Jobs 49 to 55: the classifier screens, the model test, the report and the guide, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ModelJobsTest {
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void sentNoteGetsASuggestedCategoryThroughTheMiniLmEncoder() throws Exception {
        ModelJobs.placeMiniLm();
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(activity.encoder);
        activity.navigateTo("all");
        activity.composer.setText("Buy milk and call the dentist tomorrow morning");
        ((ViewGroup) activity.composer.getParent()).getChildAt(2).performClick();
        MainActivityTest.settle(activity);
        Message sent = (Message) activity.classifier.state.messages.get(0);
        assertEquals("todos", sent.category);
        assertTrue(sent.reason, sent.reason.startsWith("Similar to"));
        assertTrue(MainActivityTest.texts(activity).toString(), MainActivityTest.texts(activity).contains("#? To-dos"));
    }

    static Message note(String id, String text, String category, boolean approved) {
        return new Message(id, text, System.currentTimeMillis(), category, approved, Collections.emptySet(), null, null, false, false, false, null,
                "", false, null, null, null, false, null, null, null, null, false);
    }

    @Test
    public void reclassifyAllRefreshesOnlyUnapprovedText() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        ModelJobs.tap(activity, "+");
        ModelJobs.tap(activity, "Reclassify all");
        assertEquals("No unapproved text to reclassify", ShadowToast.getTextOfLatestToast());

        MainActivityTest.addNote(activity, note("kept", "Old receipts from the drawer", "junk", true));
        MainActivityTest.addNote(activity, note("moved", "Buy milk and call the dentist tomorrow morning", "junk", false));
        ModelJobs.tap(activity, "+");
        ModelJobs.tap(activity, "Reclassify all");
        ModelJobs.tap(activity, "Reclassify");
        assertEquals("Suggestions refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals("junk", ((Message) activity.classifier.state.messages.get(0)).category);
        assertEquals("todos", ((Message) activity.classifier.state.messages.get(1)).category);
    }
}
