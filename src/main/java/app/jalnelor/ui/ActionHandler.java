/*
 * Turns user actions from MainActivity's screens into work on MainActivity, and fills list rows
 * for notes. One ActionHandler serves one role, picked by the integer kind given at construction.
 * invoke switches on that kind: most branches cast the argument to the type that role expects and
 * either call MainActivity directly or hand a task to MainActivity.startSaving. Kind 26 runs a
 * two-way sync between the state held in a NotesStore and a Markdown folder: it reads the folder,
 * merges file edits against the stored baseline, writes the rendered files, conflict copies,
 * attachments and workspace.json, and saves the updated baseline through the vault. bind does not
 * use kind and lays out one Message row. Kinds 18, 20, 25 and 26 read MainActivity.vault and throw
 * if it has not been set yet.
 */
package app.jalnelor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.backup.NoteBackup;

import dev.jalnelor.MainActivity;

import jalnelor.ui.ActionCallback;
import jalnelor.ui.ItemBinder;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.Unit;

import java.io.OutputStream;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Implements both ActionCallback (through invoke) and ItemBinder (through bind), so one instance
 * can be passed wherever either is wanted. Both methods read the same activity reference.
 */
public final class ActionHandler implements ActionCallback, ItemBinder {
    /**
     * Selects the invoke branch. A value with no case of its own, 10 among them, reaches the
     * default branch, which expects a Boolean argument.
     */
    public final int kind;
    public final MainActivity activity;

    public ActionHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Builds one note row inside box. It adds the message view, a footer with a time label, a Tag
     * button, an optional full-text button and rating buttons, then a one-pixel-density divider.
     * The index argument is not read. Each footer button gets its own ActionRunnable2 or
     * MessageClickListener bound to this message, so a tap acts on this row's message.
     */
    @Override
    public void bind(LinearLayout box, Object item, Integer index) {
        Message message = (Message) item;
        MainActivity mainActivity = activity;
        AbstractCollection selectedIds = mainActivity.selectedIds;
        String id = message.id;
        // A selected row (its id is in selectedIds) gets the incoming highlight colour and every
        // other row gets the surface colour. createListState is called again each time a colour is
        // needed.
        box.setBackgroundColor(selectedIds.contains(id) ? mainActivity.createListState().incomingHighlight : mainActivity.createListState().surface);
        // The two ActionRunnable2 codes, 20 and 21, are passed to the message view. Codes 22 to 25
        // are given to footer buttons further down, so each code is tied to one button's action.
        MessageTaskView messageView = new MessageTaskView(mainActivity, message, mainActivity.createListState(), mainActivity.getLinkOpener(), new ActionRunnable2(20, message, mainActivity), new ActionRunnable2(21, message, mainActivity));
        messageView.getText().setLinkMenu(new ActivityCallback(1, mainActivity, MainActivity.class, "linkActions", "linkActions(Ljava/lang/String;)V", 15));
        ViewGroup footer = messageView.getFooter();
        String timestampText = MainActivity.formatTime(message.created);
        int labelColor = mainActivity.createListState().secondaryText;
        // Visibility for the thumbs-down button. It starts at 0 (View.VISIBLE) and becomes 4
        // (View.INVISIBLE) while a selection is active.
        int i2 = 0;
        View createLabel = mainActivity.createLabel(timestampText, 11, labelColor, false);
        createLabel.setOnClickListener(new MessageClickListener(6, message, mainActivity));
        // Width 0 with weight 1 lets the time label take all spare footer width, which pushes the
        // buttons added after it to the far end. The -2 height is WRAP_CONTENT.
        footer.addView(createLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
        messageView.getFooter().addView(mainActivity.makeButton("Tag", new ActionRunnable2(22, message, mainActivity), false));
        // The threshold is strict: a note of 6001 characters gets a "Read full note" button, and
        // one of 6000 does not.
        if (message.text.length() > 6000) {
            messageView.getFooter().addView(mainActivity.makeButton("Read full note", new ActionRunnable2(23, message, mainActivity), false));
        }
        // Rating buttons are added only for messages that NoteBackup.isTextOnly accepts. The
        // thumbs-up label gains a check mark once the message is approved.
        if (NoteBackup.isTextOnly(message)) {
            ViewGroup footer2 = messageView.getFooter();
            View makeButton = mainActivity.makeButton(message.approved ? "👍 ✓" : "👍", new ActionRunnable2(24, message, mainActivity), false);
            AbstractCollection selection = mainActivity.selectedIds;
            // While anything is selected, both rating buttons are INVISIBLE (4) rather than GONE.
            // They keep their space, so the footer layout does not shift when selection starts or
            // ends.
            makeButton.setVisibility(selection.isEmpty() ? 0 : 4);
            footer2.addView(makeButton);
            ViewGroup footer3 = messageView.getFooter();
            View makeButton2 = mainActivity.makeButton("👎", new ActionRunnable2(25, message, mainActivity), false);
            if (!selection.isEmpty()) i2 = 4;
            makeButton2.setVisibility(i2);
            footer3.addView(makeButton2);
        }
        box.addView(messageView);
        // The row's tag carries the message id, the same value checked against selectedIds above.
        box.setTag(id);
        View view = new View(mainActivity);
        view.setBackgroundColor(mainActivity.createListState().divider);
        // Divider under each row: -1 is MATCH_PARENT width, and the height is 1dp converted to
        // pixels.
        box.addView(view, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(1)));
    }

    /**
     * Returns Unit.INSTANCE for every action-only kind. Kind 17 returns the category Suggestion,
     * kind 18 the attachment stream and kind 26 the conflict count. A p1 of the wrong type for the
     * current kind fails with ClassCastException at the cast.
     */
    @Override
    public Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                String target = (String) p1;
                MainActivity mainActivity = this.activity;
                // "new-chat" is a reserved target that opens the chat name form instead of
                // navigating. Kind 16 handles targets the same way.
                if (target.equals("new-chat")) {
                    mainActivity.showChatNameForm(null);
                } else {
                    mainActivity.navigateTo(target);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Kinds 1 and 2 both forward the swiped position to handleSwipe.
                int position = (Integer) p1;
                MainActivity mainActivity = this.activity;
                mainActivity.handleSwipe(position);
                return Unit.INSTANCE;
            }
            case 2: {
                int position = (Integer) p1;
                MainActivity mainActivity = this.activity;
                mainActivity.handleSwipe(position);
                return Unit.INSTANCE;
            }
            case 3: {
                boolean on = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                // Turning notifications on with API 33 or later first checks POST_NOTIFICATIONS; a
                // non-zero result means not granted. If not granted, it requests the permission
                // with request code 21 and saves nothing yet. Turning the setting off, or turning
                // it on with the permission already held, saves it through SettingsUpdateTask mode
                // 2.
                if (on && Build.VERSION.SDK_INT >= 33 && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 21);
                } else {
                    MainActivity.startSaving(mainActivity, "", null, null, new SettingsUpdateTask(mainActivity, on, 2), 14);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Cipher cipher = (Cipher) p1;
                MainActivity mainActivity = this.activity;
                // The cipher returned by authentication is handed to a DeferredUiTask on
                // ioExecutor, so that work runs on the executor rather than the calling thread.
                mainActivity.ioExecutor.execute(new DeferredUiTask(mainActivity, cipher, 10));
                return Unit.INSTANCE;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new MenuActionTask(mainActivity, 15), 14);
                return Unit.INSTANCE;
            }
            case 6: {
                int option = (Integer) p1;
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new MainActionTask(mainActivity, option, 0), 14);
                return Unit.INSTANCE;
            }
            case 7: {
                int result = (Integer) p1;
                MainActivity mainActivity = this.activity;
                // Result 0 rechecks the sync, 1 opens the folder dialog and 2 disconnects the
                // folder while keeping its files. Any other value does nothing.
                if (result == 0) {
                    MainActivity.startSaving(mainActivity, "Markdown sync checked", null, null, new MenuActionTask(mainActivity, 22), 14);
                } else {
                    if (result != 1) {
                        if (result == 2) {
                            MainActivity.startSaving(mainActivity, "Folder disconnected · existing files kept", null, null, new MenuActionTask(mainActivity, 23), 14);
                        }
                        return Unit.INSTANCE;
                    }
                    mainActivity.showMarkdownFolderDialog();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new MenuActionTask(mainActivity, 25), 14);
                return Unit.INSTANCE;
            }
            case 9: {
                Cipher cipher = (Cipher) p1;
                MainActivity mainActivity = this.activity;
                // Kind 20 builds this callback with kind 9 when it asks for authentication, so app
                // lock is enabled only with a cipher that has passed authenticate.
                MainActivity.startSaving(mainActivity, "App lock enabled", null, null, new ChatShareAction(mainActivity, cipher, 1), 14);
                return Unit.INSTANCE;
            }
            case 11: {
                int option = (Integer) p1;
                MainActivity mainActivity = this.activity;
                int count = 0;
                // Options 0 to 5 are new chat, document picker, reclassify, starred, categories
                // and settings. Other values fall through and do nothing.
                if (option == 0) {
                    mainActivity.showChatNameForm(null);
                } else if (option == 1) {
                    mainActivity.openDocumentPicker();
                } else if (option == 2) {
                    // Reclassifying needs a loaded chatSnapshot with the classification preference
                    // on. A missing snapshot and a disabled preference both show the same "turned
                    // off" toast.
                    ChatState current = mainActivity.chatSnapshot;
                    if (current != null) {
                        Preferences preferences = current.preferences;
                        if (preferences != null && preferences.classification) {
                            List messages = current.messages;
                            if (messages != null && !messages.isEmpty()) {
                                for (Message message : (List<Message>) messages) {
                                    // This counts the messages that are active, unapproved (as reclassify picks them) and
                                    // text-only. The check on ++count guards against int overflow.
                                    if (NoteBackup.isActiveNow(message) && !message.approved && NoteBackup.isTextOnly(message) && ++count < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                            // With zero candidates only a toast is shown. Otherwise a confirmation
                            // dialog names the count, for example "Reclassify 3 messages?", and
                            // its positive button runs DialogClickListener mode 2.
                            if (count == 0) {
                                mainActivity.showToast("No unapproved text to reclassify");
                            } else {
                                DialogBuilder dialog = mainActivity.buildDialog("Reclassify " + count + " messages?");
                                dialog.params.message = "Refresh unapproved text and reviewed voice transcripts, including manual tags. Approved messages and media without transcripts stay unchanged.";
                                dialog.setNegativeButton(null);
                                dialog.setPositiveButton("Reclassify", new DialogClickListener(mainActivity, 2));
                                mainActivity.presentBuiltDialog(dialog);
                            }
                        } else {
                            mainActivity.showToast("Classification is turned off");
                        }
                    } else {
                        mainActivity.showToast("Classification is turned off");
                    }
                } else if (option == 3) {
                    mainActivity.navigateTo("starred");
                } else if (option == 4) {
                    mainActivity.navigateTo("categories");
                } else if (option == 5) {
                    mainActivity.navigateTo("settings");
                }
                return Unit.INSTANCE;
            }
            case 12: {
                String text = (String) p1;
                MainActivity mainActivity = this.activity;
                // The newest text replaces pendingDraftText before restartIdleSave is called.
                mainActivity.pendingDraftText = text;
                mainActivity.restartIdleSave();
                return Unit.INSTANCE;
            }
            case 13: {
                int option = (Integer) p1;
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new MainActionTask(mainActivity, option, 2), 14);
                return Unit.INSTANCE;
            }
            case 14: {
                int format = (Integer) p1;
                MainActivity mainActivity = this.activity;
                // The chosen format goes straight to exportMessages with a null second argument.
                mainActivity.exportMessages(format, null);
                return Unit.INSTANCE;
            }
            case 15: {
                int source = (Integer) p1;
                MainActivity mainActivity = this.activity;
                // Sources 0 and 1 both send OPEN_DOCUMENT with request code 10: 0 is limited to
                // images and 1 accepts any type, so both results come back to the same handler.
                // Source 2 marks recording and shows the bar only when startRecording returns
                // true.
                if (source == 0) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    mainActivity.startActivityForResult(intent, 10);
                } else if (source == 1) {
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent2.setType("*/*");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    mainActivity.startActivityForResult(intent2, 10);
                } else if (source == 2) {
                    if (mainActivity.startRecording()) {
                        mainActivity.isRecording = true;
                        mainActivity.showRecordingBar();
                    }
                } else if (source == 3) {
                    mainActivity.openDocumentPicker();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                String target = (String) p1;
                MainActivity mainActivity = this.activity;
                if (target.equals("new-chat")) {
                    mainActivity.showChatNameForm(null);
                } else {
                    mainActivity.navigateTo(target);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Message message = (Message) p1;
                MainActivity mainActivity = this.activity;
                // Returns the Suggestion from resolveCategory. syncMarkdown uses the same call for
                // notes added through Markdown.
                return mainActivity.resolveCategory(message);
            }
            case 18: {
                Attachment attachment = (Attachment) p1;
                MainActivity mainActivity = this.activity;
                Vault vault = mainActivity.vault;
                // A null vault throws UninitializedPropertyAccessException naming "vault". The
                // throw null after it never runs.
                if (vault == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                    throw null;
                }
                return vault.openAttachment(attachment);
            }
            case 19: {
                boolean value = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new SettingsUpdateTask(mainActivity, value, 3), 14);
                return Unit.INSTANCE;
            }
            case 20: {
                boolean enabled = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                // Disabling saves straight away. Enabling first builds a wrapping cipher from the
                // vault and passes it to authenticate with a kind 9 handler. Any exception, such
                // as having no screen lock to back the cipher, shows an error and saves nothing.
                if (!enabled) {
                    MainActivity.startSaving(mainActivity, "App lock disabled", null, null, new ActivityActions(mainActivity, 20), 14);
                } else {
                    try {
                        Vault vault = mainActivity.vault;
                        if (vault == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vault");
                            throw null;
                        }
                        Cipher cipher = vault.wrappingCipher(true, true, null);
                        mainActivity.authenticate(cipher, new ActionHandler(mainActivity, 9));
                    } catch (Exception e) {
                        mainActivity.showError("Set up a fingerprint or device screen lock first");
                    }
                }
                return Unit.INSTANCE;
            }
            case 21: {
                boolean value = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                mainActivity.setAppLock(value, null);
                return Unit.INSTANCE;
            }
            case 22: {
                String key = (String) p1;
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new ChatShareAction(mainActivity, key, 0), 14);
                return Unit.INSTANCE;
            }
            case 23: {
                String key = (String) p1;
                MainActivity mainActivity = this.activity;
                try {
                    // The screen is re-rendered and the toast shown only if setLauncherEnabled
                    // returns normally. On failure the exception message is shown, or a fixed text
                    // when that message is null.
                    NoteBackup.setLauncherEnabled(mainActivity, key);
                    mainActivity.renderScreen();
                    mainActivity.showToast("Icon updated. Your launcher may take a moment to refresh.");
                } catch (Exception e) {
                    String message = e.getMessage();
                    mainActivity.showError(message == null ? "Could not update the launcher icon" : message);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                boolean value = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                // Kinds 3, 19, 24 and the default branch all save a Boolean setting through
                // SettingsUpdateTask, with modes 2, 3, 1 and 4.
                MainActivity.startSaving(mainActivity, "", null, null, new SettingsUpdateTask(mainActivity, value, 1), 14);
                return Unit.INSTANCE;
            }
            case 25: {
                ChatState state = (ChatState) p1;
                MainActivity mainActivity = this.activity;
                Vault vault = mainActivity.vault;
                if (vault == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                    throw null;
                }
                // Saves the given state through the vault on the calling thread, not through
                // startSaving.
                vault.saveState(state);
                return Unit.INSTANCE;
            }
            case 26:
                return syncMarkdown(p1);
            default: {
                boolean value = (Boolean) p1;
                MainActivity mainActivity = this.activity;
                MainActivity.startSaving(mainActivity, "", null, null, new SettingsUpdateTask(mainActivity, value, 4), 14);
                return Unit.INSTANCE;
            }
        }
    }

    // Two-way sync between the workspace and its Markdown folder; returns the number of conflict copies written
    private Object syncMarkdown(Object p1) {
        // Steps run in order: read the expected files, parse them, filter the baseline, reject
        // duplicate ids, merge file edits into a NotesStore copy, classify new notes, render,
        // check the output, then write conflict copies, pending maps, attachments, files and
        // workspace.json. The state is rolled back only if rendering or the workspace check fails.
        try {
            NotesStore current = (NotesStore) p1;
            // A connected folder is required. checkNotNull throws when markdown.tree is null.
            String markdownTree = current.state.markdown.tree;
            Intrinsics.checkNotNull(markdownTree);
            MainActivity mainActivity = activity;
            DocumentFolderStore markdownFolder = new DocumentFolderStore(mainActivity, markdownTree);
            Vault vault = mainActivity.vault;
            if (vault == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vault");
                throw null;
            }
            Uri root = markdownFolder.getJalneLorFolder();
            ChatState baseState = current.state;
            List categories = baseState.categories;
            ArrayList categoryIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
            for (Category category : (Iterable<Category>) categories) {
                categoryIds.add(category.id);
            }
            // Expected file keys are null for the all-notes file, each category id, then "chat:"
            // plus each chat id. For example, categories a and b with chat c1 give [null, "a",
            // "b", "chat:c1"].
            List withCategories = CollectionsKt.plus(CollectionsKt.listOf((Object) null), categoryIds);
            List chats = baseState.chats;
            ArrayList chatKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chats, 10));
            Iterator chatIterator = chats.iterator();
            while (chatIterator.hasNext()) {
                chatKeys.add("chat:" + ((Chat) chatIterator.next()).id);
            }
            List allExpectedFiles = CollectionsKt.plus(withCategories, chatKeys);
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allExpectedFiles, 10));
            // Never below 16 buckets, matching the default LinkedHashMap size.
            int pathsCapacity = capacity < 16 ? 16 : capacity;
            LinkedHashMap expectedPaths = new LinkedHashMap<>(pathsCapacity);
            for (Object element : allExpectedFiles) {
                String key = (String) element;
                // Splits a key into the two fileNameFor arguments: null gives (null, null), "a"
                // gives ("a", null) and "chat:c1" gives (null, "c1").
                String noteId = key != null && !StringsKt.startsWith(key, "chat:", false) ? key : null;
                String chatId;
                if (key != null) {
                    chatId = StringsKt.removePrefix(key, "chat:");
                    if (!StringsKt.startsWith(key, "chat:", false)) {
                        chatId = null;
                    }
                } else {
                    chatId = null;
                }
                expectedPaths.put(element, MarkdownSync.fileNameFor(baseState, noteId, chatId));
            }
            // Only files whose names match an expected path are read. Other files in the folder
            // are never parsed or touched here.
            Map<String, Uri> rootFiles = markdownFolder.listChildren(root);
            ArrayList readFiles = new ArrayList<>();
            for (String path : (Iterable<String>) expectedPaths.values()) {
                Uri fileUri = (Uri) rootFiles.get(path);
                Pair entry;
                if (fileUri != null) {
                    entry = new Pair(path, markdownFolder.readMarkdown(fileUri));
                } else {
                    entry = null;
                }
                if (entry != null) {
                    readFiles.add(entry);
                }
            }
            // currentFiles maps each path to the text found on disk, and expected files not yet
            // present have no entry. Later steps compare against it to detect files changed by
            // others during the sync.
            Map currentFiles = MapsKt.toMap(readFiles);
            MarkdownState markdown = baseState.markdown;
            LinkedHashMap expectedFiles = new LinkedHashMap<>(MapsKt.mapCapacity(currentFiles.size()));
            // A file that still holds the last seen external content counts as the pending rendered text
            for (Map.Entry file : (Set<Map.Entry>) currentFiles.entrySet()) {
                String path = (String) file.getKey();
                String content = (String) file.getValue();
                // Example: pendingExternal["a.md"] is "old", the file still reads "old", and
                // pendingRendered["a.md"] is "new". The text parsed is then "new", so a write that
                // a previous sync recorded but never finished is treated as done.
                if (Intrinsics.areEqual(markdown.pendingExternal.get(path), content)) {
                    String rendered = (String) markdown.pendingRendered.get(path);
                    if (rendered != null) {
                        content = rendered;
                    }
                }
                expectedFiles.put(file.getKey(), content);
            }
            // One timestamp is used for every new message, done time and pin in this pass, so all
            // changes from one sync share it.
            long nowMillis = System.currentTimeMillis();
            LinkedHashMap currentDocuments = new LinkedHashMap<>(MapsKt.mapCapacity(expectedFiles.size()));
            for (Map.Entry file : (Set<Map.Entry>) expectedFiles.entrySet()) {
                currentDocuments.put(file.getKey(), MarkdownSync.parseMarkdown((String) file.getValue(), baseState));
            }
            // Baseline files whose category or chat no longer exists are left out
            LinkedHashMap baselineFiles = new LinkedHashMap<>();
            baseline:
            for (Map.Entry file : (Set<Map.Entry>) markdown.baseline.entrySet()) {
                String value = (String) file.getValue();
                String category = MarkdownSync.parseCategory(value);
                // Baseline files without a parseable category are dropped. "unassigned" is kept
                // without a lookup; any other category, and any chat id the file names, must still
                // exist in the state.
                if (category != null) {
                    if (!category.equals("unassigned")) {
                        if (categories != null && categories.isEmpty()) {
                            continue;
                        }
                        Iterator categoryIterator = categories.iterator();
                        Object candidate;
                        do {
                            if (!categoryIterator.hasNext()) {
                                continue baseline;
                            }
                            candidate = categoryIterator.next();
                        } while (!Intrinsics.areEqual(((Category) candidate).id, category));
                    }
                    if (MarkdownSync.parseChatId(value) != null) {
                        if (chats.isEmpty()) {
                            continue;
                        }
                        Iterator chatIdIterator = chats.iterator();
                        String chatId;
                        do {
                            if (!chatIdIterator.hasNext()) {
                                continue baseline;
                            }
                            chatId = ((Chat) chatIdIterator.next()).id;
                        } while (!Intrinsics.areEqual(chatId, MarkdownSync.parseChatId(value)));
                    }
                    baselineFiles.put(file.getKey(), file.getValue());
                }
            }
            LinkedHashMap baselineDocuments = new LinkedHashMap<>(MapsKt.mapCapacity(baselineFiles.size()));
            for (Map.Entry file : (Set<Map.Entry>) baselineFiles.entrySet()) {
                baselineDocuments.put(file.getKey(), MarkdownSync.parseMarkdown((String) file.getValue(), baseState));
            }
            ArrayList allSourceEntries = new ArrayList<>();
            for (Document document : (Iterable<Document>) currentDocuments.values()) {
                allSourceEntries.addAll(document.entries);
            }
            ArrayList sourceIds = new ArrayList<>();
            for (NoteEntry entry : (ArrayList<NoteEntry>) allSourceEntries) {
                String id = entry.id;
                if (id != null) {
                    sourceIds.add(id);
                }
            }
            // Compares the distinct ids with all non-null ids across every current file. For
            // example, ids x, y and x give 2 against 3, so the sync aborts before anything is
            // changed. Lines without an id are not counted.
            int distinctIds = CollectionsKt.distinct(sourceIds).size();
            int idCount;
            if (allSourceEntries.isEmpty()) {
                idCount = 0;
            } else {
                idCount = 0;
                for (NoteEntry entry : (ArrayList<NoteEntry>) allSourceEntries) {
                    if (entry.id != null && ++idCount < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (distinctIds != idCount) {
                throw new IllegalArgumentException("A message appears in more than one Markdown file");
            }
            ArrayList baselineEntries = new ArrayList<>();
            for (Document document : (Iterable<Document>) baselineDocuments.values()) {
                baselineEntries.addAll(document.entries);
            }
            int byIdCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(baselineEntries, 10));
            // Baseline entries keyed by id, so a file line can be compared with how it looked at
            // the last sync. If an id repeats, the later entry wins.
            LinkedHashMap editedNotesById = new LinkedHashMap<>(byIdCapacity >= 16 ? byIdCapacity : 16);
            for (Object entry : baselineEntries) {
                editedNotesById.put(((NoteEntry) entry).id, entry);
            }
            ArrayList editedIdList = new ArrayList<>();
            for (NoteEntry entry : (ArrayList<NoteEntry>) allSourceEntries) {
                String id = entry.id;
                if (id != null) {
                    editedIdList.add(id);
                }
            }
            // Ids present in any current file. A note moved from one file to another therefore
            // still counts as present and is not treated as removed.
            Set editedIds = CollectionsKt.toMutableSet(editedIdList);
            // Changes go into a NotesStore copy. baseState stays untouched for the rollback and
            // for the change checks further down.
            NotesStore store = new NotesStore(baseState);
            LinkedHashSet changedExternally = new LinkedHashSet<>();
            List messages = baseState.messages;
            for (Map.Entry doc : (Set<Map.Entry>) currentDocuments.entrySet()) {
                String path = (String) doc.getKey();
                Document document = (Document) doc.getValue();
                // Only files whose text (after the pending substitution) differs from their
                // baseline are merged. Unchanged files cause no edits or removals.
                if (!Intrinsics.areEqual(expectedFiles.get(path), markdown.baseline.get(path))) {
                    for (NoteEntry entry : (ArrayList<NoteEntry>) document.entries) {
                        String entryId = entry.id;
                        Message existing = null;
                        if (entryId != null) {
                            for (Object candidate : messages) {
                                if (Intrinsics.areEqual(((Message) candidate).id, entryId)) {
                                    existing = (Message) candidate;
                                    break;
                                }
                            }
                        }
                        String category = entry.category2;
                        String text = entry.text;
                        if (existing == null) {
                            // A line becomes a new message only when its id is absent or unknown
                            // to the baseline, and its text is not blank. A baseline id that no
                            // longer matches any message is not recreated.
                            if ((entryId == null || !editedNotesById.containsKey(entryId)) && !StringsKt.isBlank(text)) {
                                ChatState state = store.state;
                                String chatId = entry.chatId;
                                boolean done = entry.done;
                                Long doneAt = done ? Long.valueOf(nowMillis) : null;
                                store.state = ChatState.copy(state, null, CollectionsKt.plus(state.messages, new Message(UUID.randomUUID().toString(), entry.text, nowMillis, entry.category2, entry.category2 != null && chatId == null, null, null, false, done, category == null ? "Added through Markdown. Choose a category to teach it." : "Category assigned through Markdown.", entry.category2 != null, null, doneAt, null, chatId, 7818720)),
                                        null, null, null, null, null, null, null, null, null,
                                        null, null, null, null, null, null, null, null, 524285);
                            }
                        } else {
                            NoteEntry editedNote = (NoteEntry) editedNotesById.get(entryId);
                            NoteEntry currentEntry = new NoteEntry(existing.id, existing.text, existing.category, existing.done, existing.chatId);
                            // Three-way check on an edited line. The file's change is applied only
                            // if the message is active now and the app copy is unchanged since the
                            // baseline, already equals the file line, or has no baseline entry.
                            // Otherwise the app and the file both changed, and the file is marked
                            // as a conflict.
                            if (editedNote == null || !entry.equals(editedNote)) {
                                if (NoteBackup.isActiveAt(existing, nowMillis) && (editedNote == null || currentEntry.equals(editedNote) || currentEntry.equals(entry))) {
                                    boolean blank = StringsKt.isBlank(text);
                                    String messageId = existing.id;
                                    // Blank text on a message without an attachment is passed to
                                    // pinMessages. A blank line on a message with an attachment
                                    // still goes through updateMessage.
                                    if (blank && existing.attachment == null) {
                                        store.pinMessages(SetsKt.setOf(messageId), nowMillis);
                                    } else {
                                        // Records whether text, category or chat actually differ,
                                        // so DraftUpdater can tell a real edit from a line that
                                        // changed only in other fields.
                                        boolean changed = !Intrinsics.areEqual(existing.text, text) || !Intrinsics.areEqual(existing.category, category) || !Intrinsics.areEqual(existing.chatId, entry.chatId);
                                        store.updateMessage(messageId, new DraftUpdater(entry, existing, changed, nowMillis));
                                    }
                                } else {
                                    changedExternally.add(path);
                                }
                            }
                        }
                    }
                    // Removals are found per file: baseline ids of this file that appear in no
                    // current file.
                    Document baselineDocument = (Document) baselineDocuments.get(path);
                    if (baselineDocument != null) {
                        ArrayList baselineIds = new ArrayList<>();
                        for (NoteEntry entry : (ArrayList<NoteEntry>) baselineDocument.entries) {
                            String id = entry.id;
                            if (id != null) {
                                baselineIds.add(id);
                            }
                        }
                        ArrayList removedIds = new ArrayList<>();
                        for (Object id : baselineIds) {
                            if (!editedIds.contains((String) id)) {
                                removedIds.add(id);
                            }
                        }
                        for (String removedId : (ArrayList<String>) removedIds) {
                            Message removed = null;
                            for (Object candidate : messages) {
                                if (Intrinsics.areEqual(((Message) candidate).id, removedId)) {
                                    removed = (Message) candidate;
                                    break;
                                }
                            }
                            if (removed != null && NoteBackup.isActiveAt(removed, nowMillis)) {
                                NoteEntry currentEntry = new NoteEntry(removed.id, removed.text, removed.category, removed.done, removed.chatId);
                                // Removal is applied only if the app copy still equals its
                                // baseline entry. If the app edited the note since the last sync,
                                // the file is marked as a conflict instead.
                                if (!currentEntry.equals(editedNotesById.get(removedId))) {
                                    changedExternally.add(path);
                                } else {
                                    store.pinMessages(SetsKt.setOf(removedId), nowMillis);
                                }
                            }
                        }
                    }
                }
            }
            // The merged state is published and the feed refreshed before writing. The catch block
            // further down restores baseState if the checks that follow fail.
            current.state = store.state;
            mainActivity.refreshFeed();
            // Built from the pre-merge message list, so any id missing from it belongs to a
            // message created by this sync.
            ArrayList knownIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (Message message : (Iterable<Message>) messages) {
                knownIds.add(message.id);
            }
            Set allExpectedMessageIds = CollectionsKt.toMutableSet(knownIds);
            ChatState syncedState = current.state;
            List syncedMessages = syncedState.messages;
            ArrayList classifiedMessages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(syncedMessages, 10));
            // Messages new from Markdown without a category get one suggested
            for (Message message : (Iterable<Message>) syncedMessages) {
                // Only new, uncategorized, text-only messages get a suggestion, and only while the
                // classification preference is on. The suggestion's category and reason are copied
                // into the message.
                if (!allExpectedMessageIds.contains(message.id) && message.category == null && NoteBackup.isTextOnly(message) && current.state.preferences.classification) {
                    Suggestion suggestion = mainActivity.resolveCategory(message);
                    message = Message.copy(message, null, null, 0L, suggestion.category, false, null, null, false, false, false, null, suggestion.reason, false, null,
                            null, false, null, null, null, 8384503);
                }
                classifiedMessages.add(message);
            }
            current.state = ChatState.copy(syncedState, null, classifiedMessages, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, 524285);
            // Every expected file is re-rendered from the merged state with the same key decoding
            // as above, keeping path order.
            ArrayList renderedEntries = new ArrayList<>(expectedPaths.size());
            for (Map.Entry doc : (Set<Map.Entry>) expectedPaths.entrySet()) {
                String key = (String) doc.getKey();
                String path = (String) doc.getValue();
                ChatState state = current.state;
                String selectedNote = key != null && !StringsKt.startsWith(key, "chat:", false) ? key : null;
                String chatId;
                if (key != null) {
                    chatId = StringsKt.removePrefix(key, "chat:");
                    if (!StringsKt.startsWith(key, "chat:", false)) {
                        chatId = null;
                    }
                } else {
                    chatId = null;
                }
                renderedEntries.add(new Pair(path, MarkdownSync.toMarkdown(state, selectedNote, chatId)));
            }
            Map allExpectedFilesWritten = MapsKt.toMap(renderedEntries);
            String workspaceJson;
            try {
                // The workspace is serialized after resetTransientState and must fit maxFileBytes,
                // and each rendered file goes through encodeLimited. Any exception in this block
                // restores baseState, refreshes the feed and rethrows, before anything is written
                // to the folder.
                byte[] currentWorkspaceBytes = NoteBackup.serializeWorkspace(NoteBackup.resetTransientState(current.state));
                if (currentWorkspaceBytes.length > markdownFolder.maxFileBytes) {
                    throw new IllegalArgumentException("workspace.json exceeds the 16 MB folder file limit. Export a smaller workspace.");
                }
                for (Map.Entry file : (Set<Map.Entry>) allExpectedFilesWritten.entrySet()) {
                    markdownFolder.encodeLimited((String) file.getKey(), (String) file.getValue());
                }
                workspaceJson = new String(currentWorkspaceBytes, Charsets.UTF_8);
            } catch (Exception e) {
                current.state = baseState;
                mainActivity.refreshFeed();
                throw e;
            }
            // Each conflicted file is kept as a copy of its on-disk text. For example, "a.md"
            // becomes "a.conflict-<current millis>.md", and the file itself is then overwritten
            // with the merged rendering. The path is always in currentFiles, because conflicts
            // come only from parsed files.
            for (String path : (LinkedHashSet<String>) changedExternally) {
                markdownFolder.writeMarkdown(root, StringsKt.removeSuffix(path, ".md") + ".conflict-" + System.currentTimeMillis() + ".md",
                        (String) MapsKt.getValue(currentFiles, path));
            }
            // Rendered files whose text differs from the disk, including expected files that do
            // not exist yet, since the disk value is then null.
            Map changedEdits = new LinkedHashMap<>();
            for (Map.Entry file : (Set<Map.Entry>) allExpectedFilesWritten.entrySet()) {
                String key = (String) file.getKey();
                if (!Intrinsics.areEqual((String) file.getValue(), currentFiles.get(key))) {
                    changedEdits.put(file.getKey(), file.getValue());
                }
            }
            ChatState snapshot = current.state;
            MarkdownState snapshotMarkdown = snapshot.markdown;
            // Saves the current disk text (pendingExternal) and the intended text
            // (pendingRendered) before writing. If the writes stop partway, the next sync finds
            // the old text still in place and uses the intended text instead, as handled above.
            AbstractMap pendingExternal = new LinkedHashMap<>();
            for (Map.Entry file : (Set<Map.Entry>) currentFiles.entrySet()) {
                if (changedEdits.containsKey((String) file.getKey())) {
                    pendingExternal.put(file.getKey(), file.getValue());
                }
            }
            current.state = ChatState.copy(snapshot, null, null, null, null, null, null, null, null, null,
                    MarkdownState.copy(snapshotMarkdown, null, 0L, pendingExternal, changedEdits, 7), null, null, null, null, null, null, null, null, null, 523775);
            // Saves only when the merge changed the state or some file still needs writing.
            if (!current.state.equals(baseState) || !changedEdits.isEmpty()) {
                vault.saveState(current.state);
            }
            ArrayList attachments = NoteBackup.collectAttachments(current.state);
            if (!attachments.isEmpty()) {
                // Attachments are copied into the _attachments folder. A file with the same name
                // is skipped when its size is unknown or equals attachment.bytes; otherwise it is
                // rewritten in "wt" (truncate) mode.
                Uri attachmentsFolder = markdownFolder.getOrCreateChild(root, "_attachments", markdownFolder.directoryMimeType);
                Map<String, Uri> existing = markdownFolder.listChildren(attachmentsFolder);
                for (Attachment attachment : (ArrayList<Attachment>) attachments) {
                    String attachmentPath = MarkdownSync.attachmentPath(attachment);
                    String name = StringsKt.substringAfterLast(attachmentPath, '/', attachmentPath);
                    if (existing.containsKey(name)) {
                        Uri existingFileUri = (Uri) existing.get(name);
                        if (existingFileUri == null) {
                            continue;
                        }
                        Number existingFileSize = markdownFolder.fileSize(existingFileUri);
                        if (existingFileSize == null || existingFileSize.longValue() == attachment.bytes) {
                            continue;
                        }
                    }
                    Uri target = markdownFolder.getOrCreateChild(attachmentsFolder, name, attachment.mime);
                    OutputStream stream = markdownFolder.resolver.openOutputStream(target, "wt");
                    if (stream == null) {
                        throw new IllegalStateException("Cannot write attachment");
                    }
                    // The vault stream yields the attachment bytes to copy. try-with-resources
                    // closes both streams even if the copy fails.
                    try (OutputStream output = stream; CipherInputStream input = vault.openAttachment(attachment)) {
                        ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                }
            }
            int conflictCount;
            // With nothing to write, nothing pending and no state change, only workspace.json is
            // brought up to date, and only if its text differs.
            if (changedEdits.isEmpty() && Intrinsics.areEqual(current.state, baseState) && markdown.pendingRendered.isEmpty()) {
                Uri workspaceUri = (Uri) markdownFolder.listChildren(root).get("workspace.json");
                if (!Intrinsics.areEqual(workspaceUri != null ? markdownFolder.readMarkdown(workspaceUri) : null, workspaceJson)) {
                    markdownFolder.writeMarkdown(root, "workspace.json", workspaceJson);
                }
                conflictCount = changedExternally.size();
            } else {
                for (Map.Entry file : (Set<Map.Entry>) allExpectedFilesWritten.entrySet()) {
                    String path = (String) file.getKey();
                    String expectedMarkdown = (String) file.getValue();
                    // The folder is listed and the file read again just before writing. If it no
                    // longer matches what was read at the start, the sync aborts rather than
                    // overwrite an edit made meanwhile.
                    Uri fileUri = (Uri) markdownFolder.listChildren(root).get(path);
                    String currentMarkdown;
                    if (fileUri != null) {
                        currentMarkdown = markdownFolder.readMarkdown(fileUri);
                    } else {
                        currentMarkdown = null;
                    }
                    if (!Intrinsics.areEqual(currentMarkdown, currentFiles.get(path))) {
                        String message = Strings.join(path, " changed during sync. Try again.").toString();
                        throw new IllegalStateException(message);
                    }
                    if (!Intrinsics.areEqual(currentMarkdown, expectedMarkdown)) {
                        markdownFolder.writeMarkdown(root, path, expectedMarkdown);
                    }
                    // The per-file state update is skipped when the baseline already holds this
                    // text and nothing is pending for the path.
                    if (Intrinsics.areEqual(current.state.markdown.baseline.get(path), expectedMarkdown) && !current.state.markdown.pendingRendered.containsKey(path)) {
                        continue;
                    }
                    ChatState state = current.state;
                    MarkdownState stateMarkdown = state.markdown;
                    Map baseline = stateMarkdown.baseline;
                    Map newBaseline;
                    // The new baseline records what was just written for this path. Later syncs
                    // use it to decide which side changed.
                    if (baseline.isEmpty()) {
                        newBaseline = Collections.singletonMap(path, expectedMarkdown);
                    } else {
                        AbstractMap updatedBaseline = new LinkedHashMap<>(baseline);
                        updatedBaseline.put(path, expectedMarkdown);
                        newBaseline = updatedBaseline;
                    }
                    // The path is removed from both pending maps once written, and the state is
                    // saved after each file. An interrupted sync therefore keeps the files
                    // finished so far.
                    LinkedHashMap external = new LinkedHashMap<>(current.state.markdown.pendingExternal);
                    external.remove(path);
                    int externalSize = external.size();
                    Map empty = MapsKt.emptyMap();
                    // An empty map becomes the shared emptyMap(), a single entry becomes a single-entry
                    // map, and anything larger keeps the LinkedHashMap.
                    Map newExternal = externalSize != 0 ? externalSize != 1 ? external : MapsKt.toSingletonMap(external) : empty;
                    LinkedHashMap rendered = new LinkedHashMap<>(current.state.markdown.pendingRendered);
                    rendered.remove(path);
                    int renderedSize = rendered.size();
                    Map newRendered = renderedSize != 0 ? renderedSize != 1 ? rendered : MapsKt.toSingletonMap(rendered) : empty;
                    vault.saveState(current.state = ChatState.copy(state, null, null, null, null, null, null, null, null, null,
                            MarkdownState.copy(stateMarkdown, newBaseline, 0L, newExternal, newRendered, 5),
                            null, null, null, null, null, null, null, null, null, 523775));
                }
                // After all files are written, the Markdown state gets the current time and is
                // saved, then workspace.json is written last.
                ChatState state = current.state;
                vault.saveState(current.state = ChatState.copy(state, null, null, null, null, null, null, null, null, null,
                        MarkdownState.copy(state.markdown, null, System.currentTimeMillis(), null, null, 27), null, null, null, null, null,
                        null, null, null, null, 523775));
                markdownFolder.writeMarkdown(root, "workspace.json", workspaceJson);
                conflictCount = changedExternally.size();
            }
            // Returns the number of conflict copies written, boxed as an Integer.
            return conflictCount;
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, including checked IO exceptions that invoke cannot
            // declare. sneakyThrow never returns, so the outer throw is never reached.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown as it
        // is, whatever its type.
        throw (T) thrown;
    }
}
