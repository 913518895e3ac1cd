/*
 * Runs one operation over a set of message ids against the activity's NotesStore, chosen by kind.
 * Kinds 0 and 1 push TextFormat updates for each id, kind 2 stamps each id with a MessageFilter
 * carrying one shared timestamp, and kind 3 calls pinMessages and refreshes the feed. Any other
 * kind merges the selected active messages of one chat into the first of them and rewrites the
 * state in one pass. It then refreshes the feed, pins the merged message to the home screen and
 * makes it the active chat id.
 */
package app.jalnelor.ui;

import animation.TextFormat;
import kotlin.jvm.internal.Intrinsics;
import dev.jalnelor.MainActivity;
import jalnelor.ui.Action;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class NoteAction implements Action {
   public final int kind;
   public final Set ids;
   public final MainActivity activity$jalnelor_release;

   public NoteAction(MainActivity activity, Set ids, int kind) {
      this.kind = kind;
      this.activity$jalnelor_release = activity;
      this.ids = ids;
   }

   public NoteAction(Set ids, MainActivity activity, int kind) {
      this.kind = kind;
      this.ids = ids;
      this.activity$jalnelor_release = activity;
   }

   @Override
   public final Object run() {
      Set ids = this.ids;
      MainActivity activity = this.activity$jalnelor_release;
      switch (kind) {
         case 0: {
            int flag = MainActivity.FLAG_VALUE;
            for (String id : (Set<String>) ids) {
               // The store is re-read and null-checked on each iteration, so a missing classifier
               // throws on the first id. An empty set does nothing.
               NotesStore store = activity.classifier;
               Intrinsics.checkNotNull(store);
               store.updateMessage(id, new TextFormat(5));
            }
            return Unit.INSTANCE;
         }
         case 1: {
            int flag = MainActivity.FLAG_VALUE;
            for (String id : (Set<String>) ids) {
               NotesStore store = activity.classifier;
               Intrinsics.checkNotNull(store);
               store.updateMessage(id, new TextFormat(10));
            }
            return Unit.INSTANCE;
         }
         case 2: {
            NotesStore store = activity.classifier;
            Intrinsics.checkNotNull(store);
            // One timestamp is taken before the loop, so every id receives the same value.
            long now = System.currentTimeMillis();
            Intrinsics.checkNotNullParameter(ids, "ids");
            Iterator iterator = ids.iterator();
            while (iterator.hasNext()) {
               store.updateMessage((String) iterator.next(), new MessageFilter(1, now));
            }
            return Unit.INSTANCE;
         }
         case 3: {
            NotesStore store = activity.classifier;
            Intrinsics.checkNotNull(store);
            store.pinMessages(ids, System.currentTimeMillis());
            activity.refreshFeed();
            return Unit.INSTANCE;
         }
         default: {
            // Merge the selected messages into the first one
            NotesStore store = activity.classifier;
            Intrinsics.checkNotNull(store);
            // selected keeps the order getActive returns, not the order of ids, and that order
            // decides which message is first.
            ArrayList active = store.getActive();
            ArrayList selected = new ArrayList<>();
            for (Object item : active) {
               if (ids.contains(((Message) item).id)) {
                  selected.add(item);
               }
            }
            // The size comparison rejects any id that is not among the active messages. For
            // example, ids {m1, m2, gone} with only m1 and m2 active gives 2 ≠ 3.
            if (selected.size() < 2 || selected.size() != ids.size()) {
               throw new IllegalArgumentException("Select at least two active messages");
            }
            ArrayList chatIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
            for (Message message : (ArrayList<Message>) selected) {
               chatIds.add(message.chatId);
            }
            if (CollectionsKt.distinct(chatIds).size() != 1) {
               throw new IllegalArgumentException("Merge messages from the same chat");
            }
            if (!selected.isEmpty()) {
               for (Message message : (ArrayList<Message>) selected) {
                  if (message.attachment != null) {
                     throw new IllegalArgumentException("Merge text messages only; attachments must stay separate");
                  }
               }
            }
            // Lengths are summed as a long so that large selections cannot overflow.
            long totalLength = 0L;
            for (Message message : (ArrayList<Message>) selected) {
               totalLength += (long) message.text.length();
            }
            // Each of the n−1 "\n\n" separators adds two characters. Three messages totalling
            // 999,997 characters give 999,997 + 4 = 1,000,001, which is rejected.
            if ((selected.size() - 1) * 2L + totalLength > 1000000L) {
               throw new IllegalArgumentException("Merged text exceeds 1,000,000 characters");
            }
            // Texts are joined with a blank line between them, each mapped through TextFormat(2).
            // A limit of −1 means nothing is truncated.
            String mergedText = CollectionsKt.joinToString(selected, "\n\n", "", "", -1, "...", new TextFormat(2));
            Message first = (Message) CollectionsKt.first(selected);
            EmptySet empty = EmptySet.INSTANCE;
            boolean anyStarred;
            // The labelled blocks work out whether any selected message is starred; the merged
            // message is starred if at least one was.
            found: {
               notFound: {
                  if (!selected.isEmpty()) {
                     Iterator iterator = selected.iterator();
                     do {
                        if (!iterator.hasNext()) {
                           break notFound;
                        }
                     } while (!((Message) iterator.next()).starred);
                     anyStarred = true;
                     break found;
                  }
               }
               anyStarred = false;
            }
            // The merged message is built from first, with the joined text, an empty set and
            // anyStarred.
            Message merged = Message.copy$default(first, null, mergedText, 0L, null, false, empty, null, anyStarred, false,
                  true, null, "", false, null, null, false, null, null, null, 8276165);
            ChatState state = store.state;
            Iterable messages = state.messages;
            ArrayList updated = new ArrayList<>();
            // A single pass over all messages, inactive ones included. first's slot gets the
            // merged message, so its position is kept. The other selected messages are removed,
            // and replies to any selected id are retargeted to first.id.
            for (Message message : (Iterable<Message>) messages) {
               if (Intrinsics.areEqual(message.id, first.id)) {
                  message = merged;
               } else if (ids.contains(message.id)) {
                  message = null;
               } else if (CollectionsKt.contains(ids, message.replyTo)) {
                  // Replies to a merged message now point at the merged one
                  message = Message.copy$default(message, null, null, 0L, null, false, null, first.id, false, false,
                        false, null, null, false, null, null, false, null, null, null, 8388479);
               }
               if (message != null) {
                  updated.add(message);
               }
            }
            store.state = ChatState.copy$default(state, null, updated, null, null, null, null, null, null, null, null,
                  null, null, null, null, null, null, null, null, null, 524273);
            activity.refreshFeed();
            // The feed is refreshed before the merged message is pinned and made active.
            activity.pinToHomeScreen(merged);
            activity.activeChatId = merged.id;
            return Unit.INSTANCE;
         }
      }
   }
}
