/*
 * Runs one of two chat actions, chosen by mode, which is set by the constructor used; the untyped
 * fields change meaning per mode. Mode 0 saves a picked image into the vault. It then points every
 * category and every chat whose id equals the given id at the new attachment, and replaces the
 * store state with a copy. Mode 1 reads a chat name from a bottom sheet and rejects blank names
 * and case-insensitive duplicates among other chats. It then passes an edited or new chat to
 * MainActivity.startSaving, together with a DismissTask follow-up. Throwables leave invoke
 * unwrapped.
 */
package app.jalnelor.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.Editable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


import jalnelor.ui.Action;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import kotlin.Unit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ChatActionTask2 implements Action {

    /**
     * In mode 0, source is the MIME type, target the URI, owner the pending name ref and extra the
     * id. In mode 1, source is the input, extra the field layout, target the chat being edited (or
     * null) and owner the sheet. The casts in invoke depend on this pairing.
     */
    public final int mode;
    public final Object source;
    public final Object extra;
    public final MainActivity activity;
    public final Object owner;
    public final Object target;

    // mode 0: stores a chosen image on the matching category and chat
    public ChatActionTask2(String mimeType, MainActivity activity, Uri uri, Ref.ObjectRef pending, String chatCategoryId) {
        this.mode = 0;
        this.source = mimeType;
        this.activity = activity;
        this.target = uri;
        this.owner = pending;
        this.extra = chatCategoryId;
    }

    // mode 1: save chat dialog action
    public ChatActionTask2(TextInputEditText nameInput, TextInputLayout nameField, MainActivity activity,
                           Chat chat, BottomSheetDialog sheet) {
        this.mode = 1;
        this.source = nameInput;
        this.extra = nameField;
        this.activity = activity;
        this.target = chat;
        this.owner = sheet;
    }

    @Override
    public Object invoke() {
        try {
            switch (mode) {
                case 0: {
                    Ref.ObjectRef pending = (Ref.ObjectRef) this.owner;
                    int flag = MainActivity.FLAG_VALUE;
                    String mimeType = (String) this.source;
                    // A type not starting with lowercase "image/" fails with
                    // IllegalArgumentException before the URI is opened.
                    if (StringsKt.startsWith(mimeType, "image/", false)) {
                        MainActivity activity = this.activity;
                        ContentResolver resolver = activity.getContentResolver();
                        Uri attachmentUri = (Uri) this.target;
                        InputStream input = resolver.openInputStream(attachmentUri);
                        if (input == null) {
                            throw new IllegalStateException("Cannot read image");
                        } else {
                            Attachment attachment;
                            try {
                                Vault vault = activity.vault;
                                if (vault == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                                    throw null;
                                }
                                // The name is read from pending.element at invoke time. The stream
                                // is closed with the error on failure and after the save on
                                // success, as in the attachment import.
                                attachment = Vault.saveAttachmentNewId(vault, input, (String) pending.element, mimeType, 0L, 24);
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    CloseableKt.closeFinally(input, error);
                                }
                            }

                            CloseableKt.closeFinally(input, null);
                            NotesStore store = activity.classifier;
                            Intrinsics.checkNotNull(store);
                            NotesStore store3 = activity.classifier;
                            Intrinsics.checkNotNull(store3);
                            ChatState state = store3.state;
                            NotesStore store4 = activity.classifier;
                            Intrinsics.checkNotNull(store4);
                            Iterable categories = store4.state.categories;
                            String chatCategoryId = (String) this.extra;
                            // The list is presized to the source's size when it is a Collection,
                            // otherwise to 10.
                            ArrayList updatedCategories = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));

                            // Order is kept and every category is copied into the new list; only
                            // those whose id equals chatCategoryId are replaced by a copy carrying
                            // the attachment, so no match leaves the content as it was.
                            for (Object category : categories) {
                                Category item = (Category) category;
                                if (Intrinsics.areEqual(item.id, chatCategoryId)) {
                                    category = Category.copy(item, false, null, attachment, 63);
                                }
                                updatedCategories.add(category);
                            }

                            NotesStore classifier = activity.classifier;
                            Intrinsics.checkNotNull(classifier);
                            Iterable chats = classifier.state.chats;
                            ArrayList updatedChats = new ArrayList(CollectionsKt.collectionSizeOrDefault(chats, 10));

                            // The same id is tested against the chats, so an id present in both
                            // lists updates both the category and the chat.
                            for (Object chat : chats) {
                                Chat item = (Chat) chat;
                                if (Intrinsics.areEqual(item.id, chatCategoryId)) {
                                    chat = Chat.copy(item, null, null, attachment, 7);
                                }
                                updatedChats.add(chat);
                            }

                            // Both new lists go into a single state copy, so the store never holds
                            // one list updated without the other.
                            ChatState updatedState = ChatState.copy(state, updatedCategories, null, null, null, null, null, null, null, null, null, updatedChats, null, null, null, null, null, null, null, null, 523262);

                            store.state = updatedState;
                            return Unit.INSTANCE;
                        }
                    } else {
                        throw new IllegalArgumentException("Choose an image");
                    }
                }
                // Handles mode 1 and any value other than 0.
                default: {
                    int flag = MainActivity.FLAG_VALUE;
                    Editable text = ((TextInputEditText) this.source).getText();
                    // Null text yields "" before trimming, so a missing text counts as blank;
                    // surrounding spaces are dropped from the saved name.
                    String chatName = StringsKt.trim(text != null ? text.toString() : null == null ? "" : null).toString();
                    if (StringsKt.isBlank(chatName)) {
                        ((TextInputLayout) this.extra).setError("Enter a chat name");
                    } else {
                        // The duplicate check uses activity.currentChat; when it or its chat list
                        // is null or empty, any non-blank name passes.
                        ChatState currentState = this.activity.currentChat;
                        Chat existingChat = (Chat) this.target;
                        boolean hasDuplicateName = false;

                        if (currentState != null) {
                            List chats = currentState.chats;
                            if (chats != null && !chats.isEmpty()) {
                                Iterator chatIterator = chats.iterator();
                                do {
                                    if (!chatIterator.hasNext()) {
                                        break;
                                    }
                                    Chat existing = (Chat) chatIterator.next();
                                    // The chat being edited is skipped by id and titles are
                                    // compared ignoring case. Example: renaming "Work" to "work"
                                    // passes, but a new chat named "WORK" fails when another chat
                                    // is titled "Work", since a new chat's id is compared with
                                    // null.
                                    if (!Intrinsics.areEqual(existing.id, existingChat != null ? existingChat.id : null) && StringsKt.equals(existing.title, chatName, true)) {
                                        hasDuplicateName = true;
                                        break;
                                    }
                                } while (true);
                            }
                        }

                        if (hasDuplicateName) {
                            ((TextInputLayout) this.extra).setError("That chat name is already used");
                        } else {
                            Chat updatedChat;
                            // An edit keeps the existing chat's id and copies it with the new
                            // title; a new chat gets a random UUID string as its id.
                            if (existingChat != null) {
                                updatedChat = Chat.copy(existingChat, chatName, null, null, 13);
                            } else {
                                String newChatId = UUID.randomUUID().toString();
                                Intrinsics.checkNotNullExpressionValue(newChatId, "toString(...)");
                                updatedChat = new Chat(newChatId, chatName, null, null);
                            }

                            MainActivity activity = this.activity;
                            BottomSheetDialog sheet = (BottomSheetDialog) this.owner;
                            // DismissTask receives existingChat, so it navigates only when a new
                            // chat was created. The task and ChatUpdateTask2 are both handed to
                            // startSaving.
                            Action afterSave = new DismissTask(sheet, existingChat, activity, updatedChat);
                            MainActivity.startSaving(activity, "", null, afterSave, new ChatUpdateTask2(existingChat, activity, updatedChat, 2), 6);
                        }
                    }
                    // A validation error is shown on the field, nothing is saved and Unit is still
                    // returned.
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions through without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
