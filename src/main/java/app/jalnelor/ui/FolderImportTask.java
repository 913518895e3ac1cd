/*
 * Connects a document folder and folds its saved workspace into the current NotesStore state. Kind
 * 0 only reschedules this task as kind 1 through startSaving$default with a status message. Kind 1
 * opens a DocumentFolderStore for the URI and loads a ChatState using the current categories and
 * the vault. A loaded workspace either replaces an empty message list outright or is merged by id
 * into the existing one, and its markdown state is then adopted. When nothing loads, a new
 * MarkdownState for the URI is stored. Both outcomes end with refreshFeed.
 */
package app.jalnelor.ui;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import dev.jalnelor.MainActivity;
import jalnelor.ui.Action;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FolderImportTask implements Action {
   /**
    * 0 schedules the import; any other value runs it.
    */
   public final int kind;
   public final Uri uri;
   public final MainActivity activity;

   public FolderImportTask(MainActivity activity, Uri uri, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.uri = uri;
   }

   @Override
   public final Object run() {
      switch (kind) {
         case 0: {
            Uri uri = this.uri;
            MainActivity activity = this.activity;
            MainActivity.startSaving$default(activity, "Folder connected · files survive uninstall", null, null,
                  new FolderImportTask(activity, uri, 1), 14);
            return Unit.INSTANCE;
         }
         default: {
            MainActivity activity = this.activity;
            NotesStore store = activity.classifier;
            // classifier must already be set; checkNotNull throws otherwise, as does an unset
            // vault below.
            Intrinsics.checkNotNull(store);
            Uri uri = this.uri;
            String uriText = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uriText, "toString(...)");
            DocumentFolderStore folderStore = new DocumentFolderStore(activity, uriText);
            List categories = store.state.categories;
            Vault vault = activity.vault;
            if (vault == null) {
               Intrinsics.throwUninitializedPropertyAccessException("vault");
               throw null;
            }
            ChatState loaded = folderStore.loadWorkspace(categories, vault);
            if (loaded != null) {
               Iterable messages = store.state.messages;
               // The existing message ids are captured before any state change and are used only
               // when merging messages.
               int count = CollectionsKt.collectionSizeOrDefault(messages, 10);
               ArrayList existingIds = new ArrayList<>(count);
               for (Message message : (Iterable<Message>) messages) {
                  existingIds.add(message.id);
               }
               Set existing = CollectionsKt.toSet(existingIds);
               // With no messages present, the loaded state replaces everything, including any
               // categories and chats already there.
               if (store.state.messages.isEmpty()) {
                  store.state = loaded;
               } else {
                  // Add only what the current workspace does not have yet
                  ChatState current = store.state;
                  List currentCategories = current.categories;
                  ArrayList newCategories = new ArrayList<>();
                  Iterator iterator = loaded.categories.iterator();
                  nextCategory: while (iterator.hasNext()) {
                     Object item = iterator.next();
                     Category category = (Category) item;
                     List known = store.state.categories;
                     // An empty current list skips the scan, so every loaded category counts as
                     // new.
                     if (known == null || !known.isEmpty()) {
                        Iterator knownIterator = known.iterator();
                        while (knownIterator.hasNext()) {
                           if (Intrinsics.areEqual(((Category) knownIterator.next()).id, category.id)) {
                              continue nextCategory;
                           }
                        }
                     }
                     newCategories.add(item);
                  }
                  // Current entries keep their place and only unseen ids are appended. Current [a,
                  // b] and loaded [b, c] give [a, b, c], and loaded b's contents are discarded.
                  List mergedCategories = CollectionsKt.plus(currentCategories, newCategories);
                  List currentChats = store.state.chats;
                  ArrayList newChats = new ArrayList<>();
                  Iterator chatIterator = loaded.chats.iterator();
                  nextChat: while (chatIterator.hasNext()) {
                     Object item = chatIterator.next();
                     Chat chat = (Chat) item;
                     List known = store.state.chats;
                     if (known == null || !known.isEmpty()) {
                        Iterator knownIterator = known.iterator();
                        while (knownIterator.hasNext()) {
                           if (Intrinsics.areEqual(((Chat) knownIterator.next()).id, chat.id)) {
                              continue nextChat;
                           }
                        }
                     }
                     newChats.add(item);
                  }
                  List mergedChats = CollectionsKt.plus(currentChats, newChats);
                  List currentMessages = store.state.messages;
                  ArrayList newMessages = new ArrayList<>();
                  Iterator messageIterator = loaded.messages.iterator();
                  while (messageIterator.hasNext()) {
                     Object item = messageIterator.next();
                     // Messages are matched by id only, so a loaded message with a known id is
                     // dropped even if its contents differ.
                     if (!existing.contains(((Message) item).id)) {
                        newMessages.add(item);
                     }
                  }
                  store.state = ChatState.copy$default(current, mergedCategories,
                        CollectionsKt.plus(currentMessages, newMessages), null, null, null, null, null, null, null, null,
                        mergedChats, null, null, null, null, null, null, null, null, 523260);
               }
               // Runs after either branch, so the loaded markdown setting always replaces what the
               // store had.
               store.state = ChatState.copy$default(store.state, null, null, null, null, null, null, null, null, null,
                     loaded.markdown, null, null, null, null, null, null, null, null, null, 523775);
            } else {
               // A folder that yields no workspace is still recorded, in a new MarkdownState built
               // from the URI string.
               ChatState current = store.state;
               String uriString = uri.toString();
               store.state = ChatState.copy$default(current, null, null, null, null, null, null, null, null, null,
                     new MarkdownState(uriString, null, 30), null, null, null, null, null, null, null, null, null,
                     523775);
            }
            activity.refreshFeed();
            return Unit.INSTANCE;
         }
      }
   }
}
