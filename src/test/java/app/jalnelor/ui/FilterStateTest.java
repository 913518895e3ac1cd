/*
 * Trains FilterState, the note classifier, on small sets of categories and checks what it
 * suggests. Each test first calls retrain with the categories, the notes, an optional stored model
 * and a map of train and held-out splits. It then reads predict(...).category, heldOutMetrics()
 * and model(). The helpers fix most Message and Category constructor arguments, so only text,
 * category, approval, chat id and rejected set vary. predict also adds to the shared
 * ClassifierStats.samples list, so a count of that list depends on what ran before.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.backup.NoteBackup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classifier without the MiniLM file: lexical features alone, as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class FilterStateTest {
    /**
     * The first argument is null, so only lexical features are used, as the class comment says.
     * The callback points at ClassifierStats, where each prediction's timing ends up.
     */
    static FilterState classifier() {
        return new FilterState(null, new ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats.class, "record", "record(J)V", 0));
    }

    /**
     * The varargs become the example list. With no examples the list is empty, as in the fair case
     * at the end, where each category has only a title and a description.
     */
    static Category category(String id, String title, String description, String... examples) {
        return new Category(id, title, description, Arrays.asList(examples), false, null, null);
    }

    /**
     * Text fills both text slots. A null category means the note is not yet assigned. A non-null
     * chatId puts the note in a chat, which the second test shows does not teach even when
     * approved. The rejected set lists categories that predict must skip.
     */
    static Message note(String text, String category, boolean approved, String chatId, Set rejected) {
        return new Message(text, text, 0L, category, approved, rejected, null, null, false, false, false, null, "", false, null, null, null, false, null, chatId, null, null, false);
    }

    /**
     * No chat and an empty rejected set: the form that teaches once approved is true.
     */
    static Message note(String text, String category, boolean approved) {
        return note(text, category, approved, null, new HashSet());
    }

    @Test
    public void suggestsTheCategoryWhoseExamplesTheNoteIsClosestTo() {
        FilterState filter = classifier();
        filter.retrain(Arrays.asList(
                category("todos", "To-dos", "Tasks and errands to do, buy, call or finish.", "Buy milk and eggs", "Call the dentist tomorrow at 10"),
                category("questions", "Questions", "Questions to look up or ask someone.", "How long do tomatoes take to ripen?", "Ask Sam when the train leaves"),
                category("links", "Links", "Web addresses, articles and videos to read or watch later.", "https://example.org/article", "Watch this talk later")),
                new ArrayList(), null, new HashMap());
        // Read before predicting, so the assertion below counts only the two new samples. The list
        // is shared across tests and stops growing at 256, hence Math.min.
        int samples = ClassifierStats.samples.size();
        assertEquals("todos", filter.predict(note("Buy bread and eggs tomorrow", null, false)).category);
        assertEquals("questions", filter.predict(note("How long does pasta take to cook?", null, false)).category);
        // Each prediction hands its time to ClassifierStats for the model report.
        assertEquals(Math.min(256, samples + 2), ClassifierStats.samples.size());
    }

    @Test
    public void onlyApprovedTextNotesTeachAndRejectedCategoriesAreSkipped() {
        List categories = Arrays.asList(category("garden", "Garden", "Plants, beds and lawn outside.", "Water the roses"),
                category("kitchen", "Kitchen", "Cooking, recipes and groceries.", "Bake bread"));
        FilterState filter = classifier();
        Message question = note("Pick the zucchini tonight", null, false);
        // Nothing in the note tells the categories apart.
        filter.retrain(categories, new ArrayList(), null, new HashMap());
        // A null category is the no-suggestion result, rather than a guess between two tied
        // categories.
        assertNull(filter.predict(question).category);
        // An unapproved note and an approved note in a private chat do not teach.
        filter.retrain(categories, Arrays.asList(note("Zucchini soup recipe", "garden", false), note("Zucchini cake", "garden", true, "chat-1", new HashSet())), null, new HashMap());
        assertNull(filter.predict(question).category);
        // Two approved notes outside any chat, both mentioning zucchini and filed under garden,
        // now tip the question from null to garden.
        filter.retrain(categories, Arrays.asList(note("Zucchini soup recipe", "garden", true), note("The zucchini keeps growing", "garden", true)), null, new HashMap());
        assertEquals("garden", filter.predict(question).category);
        // Thumbs-down: a rejected category is never suggested again.
        assertEquals("kitchen", filter.predict(note(question.text, null, false, null, new HashSet(Collections.singleton("garden")))).category);
    }

    // The starter head is misled by examples that belong to the other category; the approved notes say otherwise.
    static final List MISLED = Arrays.asList(category("fruit", "Fruit", "car truck", "car wash", "truck repair", "car oil", "truck wash"),
            category("vehicle", "Vehicle", "apple banana", "apple pie", "banana cake", "apple jam", "banana pie"));

    /**
     * Interleaves, for each index, a fruit note (only while i < fruit) and then a vehicle note.
     * approvals(6) gives 12 approved notes. approvals(5) gives 11, leaving fruit with five.
     */
    static List approvals(int fruit) {
        String[] fruits = {"apple pie", "banana pie", "apple cake", "banana cake", "apple jam", "banana jam"};
        String[] vehicles = {"car wash", "truck wash", "car repair", "truck repair", "car oil", "truck oil"};
        ArrayList notes = new ArrayList();
        for (int i = 0; i < 6; i++) {
            if (i < fruit) {
                notes.add(note(fruits[i], "fruit", true));
            }
            notes.add(note(vehicles[i], "vehicle", true));
        }
        return notes;
    }

    @Test
    public void personalHeadIsAdoptedOnlyWhenItBeatsTheStarterOnHeldOutNotes() {
        FilterState filter = classifier();
        filter.retrain(MISLED, approvals(6), null, new HashMap());
        // Right after retrain the prediction still follows the misled starter. The same text comes
        // back as fruit only after heldOutMetrics reports adoption.
        assertEquals("vehicle", filter.predict(note("banana smoothie", null, false)).category);
        TrainingReport report = filter.heldOutMetrics();
        // The 3rd and 6th approval of each category are held out.
        assertEquals(12, report.confirmed);
        // Two of the six notes in each of the two categories are held out, so 4 of 12. splits
        // records each note's side, keyed by its text: "apple cake" is index 2, the 3rd; "apple
        // pie" is index 0.
        assertEquals(4, report.heldOut);
        assertEquals(FilterState.HELD_OUT, filter.splits.get("apple cake"));
        assertEquals(FilterState.TRAIN, filter.splits.get("apple pie"));
        // The candidate must score strictly above the starter on the held-out notes. The equal
        // case is checked at the end.
        assertTrue(report.candidate > report.baseline);
        assertTrue(report.adopted);
        ClassifierModel model = filter.model();
        // The adopted model's signature equals the fingerprint of the category list, which ties
        // the stored head to these exact categories.
        assertEquals(NoteBackup.fingerprintClasses(MISLED, null), model.signature);
        assertEquals("fruit", filter.predict(note("banana smoothie", null, false)).category);

        // A stored head comes back for the same categories and is refused once they change.
        FilterState restarted = classifier();
        // Feeding the stored model and the same splits back in restores the model unchanged, since
        // the fingerprint still matches.
        restarted.retrain(MISLED, approvals(6), model, filter.splits);
        assertEquals(model, restarted.model());
        assertEquals("fruit", restarted.predict(note("banana smoothie", null, false)).category);
        // Only the second category's title and examples change, yet the fingerprint differs, so
        // model() becomes null.
        List renamed = Arrays.asList(MISLED.get(0), category("vehicle", "Vehicles", "apple banana", "apple pie"));
        restarted.retrain(renamed, approvals(6), model, filter.splits);
        assertNull(restarted.model());

        // Five approvals in one category are not enough, however well the candidate does.
        FilterState few = classifier();
        // Fruit has five approved notes here, so adoption is refused. model() stays null and the
        // starter's vehicle answer remains.
        few.retrain(MISLED, approvals(5), null, new HashMap());
        report = few.heldOutMetrics();
        assertFalse(report.adopted);
        assertNull(few.model());
        assertEquals("vehicle", few.predict(note("banana smoothie", null, false)).category);

        // A candidate that only matches the starter is not adopted.
        FilterState fair = classifier();
        // Here the descriptions agree with the approved notes, so the starter already does as well
        // as the candidate. The two scores are equal (delta 0), and a tie does not adopt.
        fair.retrain(Arrays.asList(category("fruit", "Fruit", "apple banana"), category("vehicle", "Vehicle", "car truck")), approvals(6), null, new HashMap());
        report = fair.heldOutMetrics();
        assertEquals(report.baseline, report.candidate, 0);
        assertFalse(report.adopted);
        assertNull(fair.model());
    }
}
