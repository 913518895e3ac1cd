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
}
