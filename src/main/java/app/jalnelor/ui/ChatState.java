/*
 * Holds one snapshot of UI and data state in nineteen final fields: categories, messages, training
 * results, drafts, navigation, preferences, quiz and guide progress. Changes are made by building
 * a new instance through copy, where a bit mask says which fields keep their old values, so
 * callers replace whole snapshots instead of assigning fields. equals, hashCode and toString cover
 * all nineteen fields in declaration order, so two snapshots with the same contents compare equal
 * and hash alike.
 */
package app.jalnelor.ui;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ChatState {
    /**
     * The constructor does not null-check categories, but copy checks it and hashCode dereferences
     * it.
     */
    public final List<Category> categories;
    public final List<Message> messages;
    /**
     * report, model, replyDraft, quiz and editDraftId are the only fields copy allows to be null.
     */
    public final TrainingReport report;
    public final ClassifierModel model;
    /**
     * splits, drafts and locations are raw Maps, and the shorter constructor starts each one
     * empty.
     */
    public final Map splits;
    public final String draft;
    public final String replyDraft;
    public final Preferences preferences;
    public final Navigation navigation;
    public final MarkdownState markdown;
    public final List<Chat> chats;
    /**
     * importedArchives is a raw Set that the shorter constructor starts as the empty set.
     */
    public final Set importedArchives;
    public final Quiz quiz;
    /**
     * The shorter constructor starts editDraftId as null and preEditDraft as ""; preEditDraft must
     * be non-null, editDraftId may be null.
     */
    public final String editDraftId;
    public final String preEditDraft;
    public final Map drafts;
    public final Map locations;
    public final GuideProgress guide;
    /**
     * The shorter constructor sets homeTab to "home".
     */
    public final String homeTab;

    // Bits of i mark the arguments that fall back to their defaults.
    public ChatState(List categories, ArrayList messages, TrainingReport report, ClassifierModel model, ArrayList chats, int i) {
        // Only bits 2, 4, 8 and 1024 are read, for messages, report, model and chats; categories
        // is always used as passed. For example, i = 6 gives an empty message list and a null
        // report but keeps model. The other fourteen fields always start empty, null, freshly
        // built or as "home".
        this(categories, (i & 2) != 0 ? EmptyList.INSTANCE : messages, (i & 4) != 0 ? null : report, (i & 8) != 0 ? null : model, MapsKt.emptyMap(), "", null, new Preferences(), new Navigation(null, 0, 31), new MarkdownState(null, null, 31), (i & 1024) != 0 ? EmptyList.INSTANCE : chats, EmptySet.INSTANCE, null, null, "", MapsKt.emptyMap(), MapsKt.emptyMap(), new GuideProgress(), "home");
    }

    /**
     * Every field except categories, report, model, replyDraft, quiz and editDraftId is checked
     * for null first, and the call throws before any field is set if one fails. Lists, maps and
     * sets are stored as given, not copied.
     */
    public ChatState(List categories, List messages, TrainingReport report, ClassifierModel model, Map splits, String draft, String replyDraft, Preferences preferences, Navigation navigation, MarkdownState markdown, List chats, Set importedArchives, Quiz quiz, String editDraftId, String preEditDraft, Map drafts, Map locations, GuideProgress guide, String homeTab) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        Intrinsics.checkNotNullParameter(splits, "splits");
        Intrinsics.checkNotNullParameter(draft, "draft");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        Intrinsics.checkNotNullParameter(markdown, "markdown");
        Intrinsics.checkNotNullParameter(chats, "chats");
        Intrinsics.checkNotNullParameter(importedArchives, "importedArchives");
        Intrinsics.checkNotNullParameter(preEditDraft, "preEditDraft");
        Intrinsics.checkNotNullParameter(drafts, "drafts");
        Intrinsics.checkNotNullParameter(locations, "locations");
        Intrinsics.checkNotNullParameter(guide, "guide");
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        this.categories = categories;
        this.messages = messages;
        this.report = report;
        this.model = model;
        this.splits = splits;
        this.draft = draft;
        this.replyDraft = replyDraft;
        this.preferences = preferences;
        this.navigation = navigation;
        this.markdown = markdown;
        this.chats = chats;
        this.importedArchives = importedArchives;
        this.quiz = quiz;
        this.editDraftId = editDraftId;
        this.preEditDraft = preEditDraft;
        this.drafts = drafts;
        this.locations = locations;
        this.guide = guide;
        this.homeTab = homeTab;
    }

    // Bits of i mark the fields that are taken over from chatState.
    // Same as copy, under the name other callers use.
    public static ChatState copy$default(ChatState chatState, List categories, List messages, TrainingReport report, ClassifierModel model, Map splits, String draft, String replyDraft, Preferences preferences, Navigation navigation, MarkdownState markdown, List chats, Set importedArchives, Quiz quiz, String editDraftId, String preEditDraft, Map drafts, Map locations, GuideProgress guide, String homeTab, int i) {
        return copy(chatState, categories, messages, report, model, splits, draft, replyDraft, preferences, navigation, markdown, chats, importedArchives, quiz, editDraftId, preEditDraft, drafts, locations, guide, homeTab, i);
    }

    /**
     * Each bit from 1 up to 262144 (2^18) maps to one field in declaration order; a set bit takes
     * that field from chatState, a clear bit takes the argument. For example, 520191 is 524287
     * (all 19 bits) minus 4096, so it keeps everything except quiz, while i = 0 uses only the
     * arguments.
     */
    public static ChatState copy(ChatState chatState, List categories, List messages, TrainingReport report, ClassifierModel model, Map splits, String draft, String replyDraft, Preferences preferences, Navigation navigation, MarkdownState markdown, List chats, Set importedArchives, Quiz quiz, String editDraftId, String preEditDraft, Map drafts, Map locations, GuideProgress guide, String homeTab, int i) {
        List newCategories = (i & 1) != 0 ? chatState.categories : categories;
        List newMessages = (i & 2) != 0 ? chatState.messages : messages;
        TrainingReport newReport = (i & 4) != 0 ? chatState.report : report;
        ClassifierModel newModel = (i & 8) != 0 ? chatState.model : model;
        Map newSplits = (i & 16) != 0 ? chatState.splits : splits;
        String newDraft = (i & 32) != 0 ? chatState.draft : draft;
        String newReplyDraft = (i & 64) != 0 ? chatState.replyDraft : replyDraft;
        Preferences newPreferences = (i & 128) != 0 ? chatState.preferences : preferences;
        Navigation newNavigation = (i & 256) != 0 ? chatState.navigation : navigation;
        MarkdownState newMarkdown = (i & 512) != 0 ? chatState.markdown : markdown;
        List newChats = (i & 1024) != 0 ? chatState.chats : chats;
        Set newImportedArchives = (i & 2048) != 0 ? chatState.importedArchives : importedArchives;
        Quiz newQuiz = (i & 0x1000) != 0 ? chatState.quiz : quiz;
        String newEditDraftId = (i & 0x2000) != 0 ? chatState.editDraftId : editDraftId;
        String newPreEditDraft = (i & 16384) != 0 ? chatState.preEditDraft : preEditDraft;
        Map newDrafts = (32768 & i) != 0 ? chatState.drafts : drafts;
        Map newLocations = (i & 65536) != 0 ? chatState.locations : locations;
        GuideProgress newGuide = (i & 131072) != 0 ? chatState.guide : guide;
        String newHomeTab = (i & 262144) != 0 ? chatState.homeTab : homeTab;
        // Throws for a null chatState even when no bit reads from it.
        chatState.getClass();
        // The checks run on the merged values, so a null argument is fine where the bit takes the
        // old value, but it throws where the bit is clear for a non-null field.
        Intrinsics.checkNotNullParameter(newCategories, "categories");
        Intrinsics.checkNotNullParameter(newMessages, "messages");
        Intrinsics.checkNotNullParameter(newSplits, "splits");
        Intrinsics.checkNotNullParameter(newDraft, "draft");
        Intrinsics.checkNotNullParameter(newPreferences, "preferences");
        Intrinsics.checkNotNullParameter(newNavigation, "navigation");
        Intrinsics.checkNotNullParameter(newMarkdown, "markdown");
        Intrinsics.checkNotNullParameter(newChats, "chats");
        Intrinsics.checkNotNullParameter(newImportedArchives, "importedArchives");
        Intrinsics.checkNotNullParameter(newPreEditDraft, "preEditDraft");
        Intrinsics.checkNotNullParameter(newDrafts, "drafts");
        Intrinsics.checkNotNullParameter(newLocations, "locations");
        Intrinsics.checkNotNullParameter(newGuide, "guide");
        Intrinsics.checkNotNullParameter(newHomeTab, "homeTab");
        // The source snapshot is left untouched; the new one shares its unchanged lists, maps and
        // objects by reference.
        return new ChatState(newCategories, newMessages, newReport, newModel, newSplits, newDraft, newReplyDraft, newPreferences, newNavigation, newMarkdown, newChats, newImportedArchives, newQuiz, newEditDraftId, newPreEditDraft, newDrafts, newLocations, newGuide, newHomeTab);
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns at once; otherwise fields are compared one by one in declaration order
        // through Intrinsics.areEqual, which treats two nulls as equal, and the first difference
        // returns false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatState)) {
            return false;
        }
        ChatState chatState = (ChatState) obj;
        if (!Intrinsics.areEqual(this.categories, chatState.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messages, chatState.messages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.report, chatState.report)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, chatState.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.splits, chatState.splits)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.draft, chatState.draft)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.replyDraft, chatState.replyDraft)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preferences, chatState.preferences)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.navigation, chatState.navigation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.markdown, chatState.markdown)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chats, chatState.chats)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.importedArchives, chatState.importedArchives)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quiz, chatState.quiz)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.editDraftId, chatState.editDraftId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preEditDraft, chatState.preEditDraft)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.drafts, chatState.drafts)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.locations, chatState.locations)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.guide, chatState.guide)) {
            return false;
        }
        return Intrinsics.areEqual(this.homeTab, chatState.homeTab);
    }

    @Override
    public final int hashCode() {
        // Builds the usual 31-multiplier polynomial over all fields in the same order as equals,
        // so equal snapshots hash the same. Nullable fields add 0 when null; the others are
        // dereferenced directly and must be non-null, categories included.
        int result = this.categories.hashCode() * 31;
        result = (this.messages.hashCode() + result) * 31;
        TrainingReport report = this.report;
        result = (result + (report == null ? 0 : report.hashCode())) * 31;
        ClassifierModel model = this.model;
        result = (result + (model == null ? 0 : model.hashCode())) * 31;
        result = (this.splits.hashCode() + result) * 31;
        // draft and preEditDraft go through Strings.hashCombine instead of the inline step.
        result = Strings.hashCombine(this.draft, result, 31);
        String replyDraft = this.replyDraft;
        result = (result + (replyDraft == null ? 0 : replyDraft.hashCode())) * 31;
        result = (this.preferences.hashCode() + result) * 31;
        result = (this.navigation.hashCode() + result) * 31;
        result = (this.markdown.hashCode() + result) * 31;
        result = (this.chats.hashCode() + result) * 31;
        result = (this.importedArchives.hashCode() + result) * 31;
        Quiz quiz = this.quiz;
        result = (result + (quiz == null ? 0 : quiz.hashCode())) * 31;
        String editDraftId = this.editDraftId;
        result = (result + (editDraftId == null ? 0 : editDraftId.hashCode())) * 31;
        result = Strings.hashCombine(this.preEditDraft, result, 31);
        result = (this.drafts.hashCode() + result) * 31;
        result = (this.locations.hashCode() + result) * 31;
        result = (this.guide.hashCode() + result) * 31;
        // The last field is added without a final multiply, and int overflow simply wraps.
        return this.homeTab.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value inside "ChatState(...)" in declaration order; the last
        // value and the closing parenthesis are appended through Strings.appendBoth.
        StringBuilder sb = new StringBuilder("ChatState(categories=");
        sb.append(this.categories);
        sb.append(", messages=");
        sb.append(this.messages);
        sb.append(", report=");
        sb.append(this.report);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", splits=");
        sb.append(this.splits);
        sb.append(", draft=");
        sb.append(this.draft);
        sb.append(", replyDraft=");
        sb.append(this.replyDraft);
        sb.append(", preferences=");
        sb.append(this.preferences);
        sb.append(", navigation=");
        sb.append(this.navigation);
        sb.append(", markdown=");
        sb.append(this.markdown);
        sb.append(", chats=");
        sb.append(this.chats);
        sb.append(", importedArchives=");
        sb.append(this.importedArchives);
        sb.append(", quiz=");
        sb.append(this.quiz);
        sb.append(", editDraftId=");
        sb.append(this.editDraftId);
        sb.append(", preEditDraft=");
        sb.append(this.preEditDraft);
        sb.append(", drafts=");
        sb.append(this.drafts);
        sb.append(", locations=");
        sb.append(this.locations);
        sb.append(", guide=");
        sb.append(this.guide);
        sb.append(", homeTab=");
        return Strings.appendBoth(sb, this.homeTab, ")");
    }
}
