package dev.jalnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import app.jalnelor.ui.Message;
import app.jalnelor.ui.TrainingReport;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void reclassifyAllRefreshesOnlyUnapprovedText() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        ModelJobs.tap(activity, "+");
        ModelJobs.tap(activity, "Reclassify all");
        assertEquals("No unapproved text to reclassify", ShadowToast.getTextOfLatestToast());

        ModelJobs.addNotes(activity, ModelJobs.note("kept", "Old receipts from the drawer", "junk", true));
        ModelJobs.addNotes(activity, ModelJobs.note("moved", "Buy milk and call the dentist tomorrow morning", "junk", false));
        ModelJobs.tap(activity, "+");
        ModelJobs.tap(activity, "Reclassify all");
        ModelJobs.tap(activity, "Reclassify");
        assertEquals("Suggestions refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals("junk", ((Message) activity.classifier.state.messages.get(0)).category);
        assertEquals("todos", ((Message) activity.classifier.state.messages.get(1)).category);
    }

    @Test
    public void trainAndCompareStoresTheHeldOutReportAndSplits() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        ModelJobs.addNotes(activity, ModelJobs.note("a", "Buy milk", "todos", true), ModelJobs.note("b", "An app for plant care", "ideas", true),
                ModelJobs.note("c", "Call the bank", "todos", true));
        activity.navigateTo("settings");
        ModelJobs.tap(activity, "Classifier");
        ModelJobs.tap(activity, "Train & compare");
        TrainingReport report = activity.classifier.state.report;
        assertEquals(3, report.confirmed);
        assertFalse(report.adopted);
        assertEquals(null, activity.classifier.state.model);
        assertEquals(3, activity.classifier.state.splits.size());
    }
}
