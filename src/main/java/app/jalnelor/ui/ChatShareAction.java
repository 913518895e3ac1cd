/*
 * Runs one of four actions on the main activity, chosen by kind, with the listener object cast to
 * what that kind needs: a preference string for kind 0, a Cipher for kind 1, a message list for
 * kind 2 and a Chat for any other kind. Sharing writes files into the cache folder "shared", then
 * hands them with the joined message text to a BackgroundTask on the UI thread. invoke funnels
 * every thrown error through rethrow so checked I/O errors reach the caller undeclared.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import app.backup.NoteBackup;
import kotlin.Unit;
import jalnelor.ui.Action;
import animation.TextFormat;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class ChatShareAction implements Action {
    public final int kind;
    public final MainActivity activity;
    public final Object listener;

    public ChatShareAction(final MainActivity mainActivity, final Object o, final int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.listener = o;
    }

    /**
     * Short selections are shared as their attachments; larger ones become a single exported text
     * file.
     */
    private Object shareMessages() throws IOException {
        final MainActivity activity = this.activity;
        final List list = (List) this.listener;
        final File file = new File(activity.getCacheDir(), "shared");
        file.mkdirs();
        // The joined text is built before the size check and goes to the UI task in both branches;
        // a limit of -1 means no truncation.
        final String joined = CollectionsKt.joinToString(list, "\n\n", "", "", -1, "...", new TextFormat(7));
        final ArrayList sharedFiles = new ArrayList<>();
        // Both limits are inclusive: 20 messages with 12000 joined characters take this branch,
        // while a 21st message or a 12001st character switches to the export file.
        if (list.size() <= 20 && joined.length() <= 12000) {
            final ArrayList attachments = new ArrayList<>();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final Message message = (Message) iterator.next();
                final Attachment attachment = message.attachment;
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
            // Attachments that point at the same file are copied once, keeping the first in
            // message order.
            final HashSet seenFiles = new HashSet<>();
            final ArrayList uniqueAttachments = new ArrayList<>();
            for (final Object next2 : attachments) {
                if (seenFiles.add(((Attachment) next2).file)) {
                    uniqueAttachments.add(next2);
                }
            }
            for (final Object next3 : uniqueAttachments) {
                final Attachment attachment2 = (Attachment) next3;
                final Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, so "my photo (1).jpg" turns into "my_photo__1_.jpg"; the file
                // prefix keeps names of different attachments apart.
                final String s = attachment2.file + "-" + pattern.matcher(attachment2.name).replaceAll("_");
                final File file2 = new File(file, s);
                final Vault vault = activity.vault;
                // Both streams close even when the copy fails; the error then escapes before
                // anything is posted to the UI thread.
                try (final CipherInputStream input = vault.openAttachment(attachment2);
                     final FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    ByteStreamsKt.copyTo(input, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                sharedFiles.add(file2);
            }
        } else {
            final String s2 = "chat-" + UUID.randomUUID() + ".txt";
            final File file3 = new File(file, s2);
            FilesKt.writeText(file3, NoteBackup.renderExport("Chat", list, activity.classifier.state.categories, false), Charsets.UTF_8);
            sharedFiles.add(file3);
        }
        activity.runOnUiThread(new BackgroundTask(activity, sharedFiles, joined, 3));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                default: {
                    final MainActivity activity = this.activity;
                    final Chat s = (Chat) this.listener;
                    activity.navigateTo(s.id);
                    return Unit.INSTANCE;
                }
                case 0: {
                    final MainActivity activity2 = this.activity;
                    final String s2 = (String) this.listener;
                    // Only the preferences argument is supplied, as a copy carrying the given
                    // string; the new state object replaces the old one rather than changing it.
                    activity2.classifier.state = ChatState.copy(activity2.classifier.state, null, null, null, null, null, null, null,
                            Preferences.copy(activity2.classifier.state.preferences, false, null, false, false, null, false, false, s2, 1023),
                            null, null, null, null, null, null, null, null, null, null, null, 524159);
                    return Unit.INSTANCE;
                }
                case 1: {
                    final MainActivity activity3 = this.activity;
                    final Cipher cipher = (Cipher) this.listener;
                    final Vault vault = activity3.vault;
                    // The key is wrapped and stored first; the follow-up MainTask is posted only
                    // if that call returns without throwing.
                    vault.wrapAndStoreKey(cipher, true);
                    activity3.runOnUiThread(new MainTask(activity3, 9));
                    return Unit.INSTANCE;
                }
                case 2:
                    return this.shareMessages();
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original Throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
