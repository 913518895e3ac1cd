/*
 * Drives MainActivity's classifier features end to end under Robolectric. Each test starts the
 * activity from a main intent, moves between screens by name and taps views by their visible text
 * through NotesJobs. It then reads the outcome from toasts, the activity's classifier state,
 * started intents or files on disk. Tests that need the sentence encoder first copy the bundled
 * model into the app's files directory with ModelJobs.placeMiniLm, so the file is there before the
 * activity starts. The download test serves bytes from a local HTTP server and points the app at
 * it through a system property, which it always clears afterwards.
 */
package dev.jalnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.jalnelor.ui.Message;
import app.jalnelor.ui.TrainingReport;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The classifier screens, the model test, the report and the guide, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ModelJobsTest {
    /**
     * Runs before every test, so the key store provider is installed before any test body starts
     * the activity.
     */
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void sentNoteGetsASuggestedCategoryThroughTheMiniLmEncoder() throws Exception {
        // The model file has to be on disk before the start, because the test then expects the
        // fresh activity to already hold an encoder.
        ModelJobs.placeMiniLm();
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(activity.encoder);
        // The note is sent from the all screen and then read back as the first entry of the
        // classifier state's message list.
        activity.navigateTo("all");
        NotesJobs.send(activity, "Buy milk and call the dentist tomorrow morning");
        Message sent = (Message) activity.classifier.state.messages.get(0);
        assertEquals("todos", sent.category);
        // Passing the reason as the assertion message makes a failure print the reason the app
        // actually gave.
        assertTrue(sent.reason, sent.reason.startsWith("Similar to"));
        // The rendered label starts with #?, and that label is looked for among the visible texts.
        assertTrue(MainActivityTest.texts(activity).toString(), MainActivityTest.texts(activity).contains("#? To-dos"));
    }

    @Test
    public void reclassifyAllRefreshesOnlyUnapprovedText() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // Toggles the Classification setting. The first toggle leads to the turned-off toast, and
        // the second toggle below brings the feature back.
        activity.navigateTo("settings:display");
        NotesJobs.tap(activity, "Classification");
        activity.navigateTo("home");
        // The + button opens the menu that holds Reclassify all.
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, "Reclassify all");
        assertEquals("Classification is turned off", ShadowToast.getTextOfLatestToast());
        activity.navigateTo("settings:display");
        NotesJobs.tap(activity, "Classification");
        activity.navigateTo("home");
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, "Reclassify all");
        // With classification back on and no notes added yet, the job reports that there is
        // nothing unapproved.
        assertEquals("No unapproved text to reclassify", ShadowToast.getTextOfLatestToast());

        MainActivityTest.addNote(activity, ModelJobs.note("kept", "Old receipts from the drawer", "junk", true));
        MainActivityTest.addNote(activity, ModelJobs.note("moved", "Buy milk and call the dentist tomorrow morning", "junk", false));
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, "Reclassify all");
        // Reclassify is the confirming button in the dialog that Reclassify all opened.
        NotesJobs.tap(activity, "Reclassify");
        assertEquals("Suggestions refreshed", ShadowToast.getTextOfLatestToast());
        // Indexes 0 and 1 follow the order in which the two notes were added above.
        assertEquals("junk", ((Message) activity.classifier.state.messages.get(0)).category);
        assertEquals("todos", ((Message) activity.classifier.state.messages.get(1)).category);
    }

    @Test
    public void trainAndCompareStoresTheHeldOutReportAndSplits() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // Three approved notes over two categories form the confirmed set that the report counts.
        MainActivityTest.addNote(activity, ModelJobs.note("a", "Buy milk", "todos", true), ModelJobs.note("b", "An app for plant care", "ideas", true),
                ModelJobs.note("c", "Call the bank", "todos", true));
        activity.navigateTo("settings");
        NotesJobs.tap(activity, "Classifier");
        NotesJobs.tap(activity, "Train & compare");
        // The report counts all three confirmed notes but is not adopted, so no trained model is
        // stored; three splits are kept alongside it.
        TrainingReport report = activity.classifier.state.report;
        assertEquals(3, report.confirmed);
        assertFalse(report.adopted);
        assertEquals(null, activity.classifier.state.model);
        assertEquals(3, activity.classifier.state.splits.size());
    }

    @Test
    public void modelTestLabelsTenFreshNotesAndAddsTheAnswersAsExamples() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("model");
        NotesJobs.tap(activity, "Test with 10 fresh notes");
        // Nine lines, one short of ten, must be refused.
        ModelJobs.type("Buy milk\nCall mum\nIdea: a garden app\nFix the bike\nI feel tired\nPay rent\nRead a book\nWalk the dog\nSpam mail");
        NotesJobs.tap(activity, "Test");
        assertEquals("Enter ten different notes, one per line", ShadowToast.getTextOfLatestToast());
        // Resetting means the next toast check only passes if the duplicate case shows its own
        // toast.
        ShadowToast.reset();
        NotesJobs.tap(activity, "Test with 10 fresh notes");
        // Ten lines, but one is repeated, so there are only nine distinct notes.
        ModelJobs.type("Buy milk\nBuy milk\nCall mum\nIdea: a garden app\nFix the bike\nI feel tired\nPay rent\nRead a book\nWalk the dog\nSpam mail");
        NotesJobs.tap(activity, "Test");
        assertEquals("Enter ten different notes, one per line", ShadowToast.getTextOfLatestToast());

        NotesJobs.tap(activity, "Test with 10 fresh notes");
        // Eleven lines with one blank. The blank is dropped, leaving ten distinct notes, so the
        // quiz opens with ten items.
        ModelJobs.type("Buy milk\n\nBuy bread\nCall mum\nIdea: a garden app\nFix the bike\nI feel tired\nPay rent\nRead a book\nWalk the dog\nSpam mail");
        NotesJobs.tap(activity, "Test");
        assertEquals("quiz", activity.currentScreen);
        assertEquals(10, activity.classifier.state.quiz.items.size());
        // The garden note is the fourth line, which is why its answer is read from quiz item index
        // 3.
        NotesJobs.tap(activity, "Idea: a garden app");
        NotesJobs.tap(activity, "Ideas");
        assertEquals("ideas", activity.classifier.state.quiz.items.get(3).answer);
        assertTrue(MainActivityTest.texts(activity).toString(), MainActivityTest.texts(activity).toString().contains("Yours: Ideas"));

        // Adding the answers turns quiz items into approved notes; the loop below keeps the last
        // stored note with the garden text.
        NotesJobs.tap(activity, "Add answers as examples");
        assertEquals("Approved examples added", ShadowToast.getTextOfLatestToast());
        Message added = null;
        for (Object o : activity.classifier.state.messages) {
            if (((Message) o).text.equals("Idea: a garden app")) added = (Message) o;
        }
        assertEquals("ideas", added.category);
        assertTrue(added.approved);
        assertEquals("Confirmed in the model test", added.reason);
    }

    @Test
    public void exportModelReportSharesTheJsonFile() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        MainActivityTest.addNote(activity, ModelJobs.note("a", "Buy milk", "todos", true), ModelJobs.note("b", "Fix the sink", "todos", true));
        activity.navigateTo("model");
        NotesJobs.tap(activity, "Export model report");
        assertEquals("Model report ready", ShadowToast.getTextOfLatestToast());
        // The share goes through a chooser, and the wrapped send intent carries the JSON type.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/json", send.getType());
        // Exactly one report file must be written under the shared folder of the cache directory.
        File[] reports = new File(activity.getCacheDir(), "shared").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().startsWith("model-report-"));
        JSONObject report = new JSONObject(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("note-chat-model-report", report.getString("format"));
        // This test places no model file, and the report is expected to name the built-in encoder
        // and the starter head.
        assertEquals("built-in lexical features", report.getString("encoder"));
        assertEquals("starter", report.getString("activeHead"));
        assertEquals(2, report.getInt("approvedCount"));
        int todos = 0;
        while (!activity.classifier.state.categories.get(todos).id.equals("todos")) todos++;
        assertEquals(2, report.getJSONArray("classes").getJSONObject(todos).getInt("approvedCount"));
        // No manual quiz was run, so that field must be JSON null.
        assertTrue(report.isNull("manualQuiz"));
    }

    @Test
    public void miniLmIsRemovedAndADownloadFailingItsChecksOrSizeLeavesNoModel() throws Exception {
        // Port 0 lets the system pick a free port on loopback; the chosen port is read back after
        // start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of 0 makes this server send a chunked body of any size, while 1000
            // fixes the length exactly.
            boolean big = exchange.getRequestURI().getPath().equals("/big");
            exchange.sendResponseHeaders(200, big ? 0 : 1000);
            try (OutputStream out = exchange.getResponseBody()) {
                // /big writes 641 blocks of 65,536 bytes, 42,008,576 bytes in all, more than 40
                // MiB (41,943,040). Any other path writes a single 1,000-byte block of zeros.
                for (int i = 0; i < (big ? 641 : 1); i++) out.write(new byte[big ? 65536 : 1000]);
            } catch (IOException ignored) {
                // The app stops reading once the body is over 40 MiB.
            }
        });
        server.start();
        // Built from the port the server actually bound.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File model = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minilm.onnx");
        try {
            ModelJobs.placeMiniLm();
            MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
            activity.navigateTo("model");
            // Removing the encoder must delete the placed file and clear the activity's encoder.
            NotesJobs.tap(activity, "MiniLM sentence encoder");
            NotesJobs.tap(activity, "Remove downloaded encoder");
            assertFalse(model.exists());
            assertEquals(null, activity.encoder);

            // The app reads the download address from this property. The small body is expected to
            // fail the checksum.
            System.setProperty("jalnelor.minilmUrl", base + "/small");
            NotesJobs.tap(activity, "MiniLM sentence encoder");
            NotesJobs.tap(activity, "Download");
            assertEquals("Model checksum failed", ShadowToast.getTextOfLatestToast());
            // The oversized body must fail on size instead.
            System.setProperty("jalnelor.minilmUrl", base + "/big");
            NotesJobs.tap(activity, "MiniLM sentence encoder");
            NotesJobs.tap(activity, "Download");
            assertEquals("Unexpected model size", ShadowToast.getTextOfLatestToast());
            assertFalse(model.exists());
            // Neither the model nor the partial download file may be left behind after the
            // failures.
            assertFalse(new File(model.getParentFile(), "minilm.part").exists());
        } finally {
            // Runs even when an assertion fails, so no later test sees the override or a running
            // server.
            System.clearProperty("jalnelor.minilmUrl");
            server.stop(0);
        }
    }

    @Test
    public void guideWalksTwelveStepsHighlightingEachTargetAndReturns() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("settings");
        NotesJobs.tap(activity, "Guide");
        // Starting the guide switches to the all screen at step 1, anchored on the composer, with
        // Back disabled on the first step.
        NotesJobs.tap(activity, "Start guide");
        assertEquals("all", activity.currentScreen);
        assertTrue(MainActivityTest.texts(activity).contains("Step 1 of 12 · Capture a note"));
        assertEquals(activity.composer, activity.anchorView);
        assertFalse(NotesJobs.find(activity, "Back").isEnabled());

        // Four Next taps move from the first step to index 4, which lives on the chats screen.
        NotesJobs.tap(activity, "Next");
        NotesJobs.tap(activity, "Next");
        NotesJobs.tap(activity, "Next");
        NotesJobs.tap(activity, "Next");
        assertEquals("chats", activity.currentScreen);
        MainActivityTest.texts(activity);
        assertEquals("new-chat", activity.anchorView.getTag(0x7f0800b7));
        // Back from index 4 lands on 3, so step holds a zero-based index.
        NotesJobs.tap(activity, "Back");
        assertEquals(3, activity.guideProgress.step);
        // Eight more taps go from index 3 to 11, the twelfth and last step.
        for (int i = 3; i < 11; i++) NotesJobs.tap(activity, "Next");
        assertTrue(MainActivityTest.texts(activity).contains("Step 12 of 12 · Make a backup"));
        // Done ends the guide and returns to the guide screen where it was started.
        NotesJobs.tap(activity, "Done");
        assertFalse(activity.guideProgress.active);
        assertEquals("guide", activity.currentScreen);
    }
}
