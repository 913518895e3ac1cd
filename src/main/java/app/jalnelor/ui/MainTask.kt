/*
 * Runs one action on a MainActivity, chosen by the integer id given at construction, by touching
 * the activity's fields and calling its methods. Most ids show a message, save, refresh or update
 * the secure flag. Other ids clear the vault key and embedder, focus the composer or tint the
 * window. Id 12 unlocks and loads the vault, marks done messages with a completion time, saves and
 * renders the state, deletes attachments no longer referenced, and rebuilds the embedder and
 * chatClassifier in that order. Any id without its own branch checks whether a silent auto-save
 * can run.
 */
package app.jalnelor.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.inputmethod.InputMethodManager
import app.backup.NoteBackup
import dev.jalnelor.MainActivity
import java.io.File

// Runs one of the activity's background or UI-thread actions, selected by id.
class MainTask(
    val activity: MainActivity,
    val id: Int
) : Runnable {
    /**
     * Ids 0 to 13 each have a fixed action; any other value, negative ones included, takes the
     * auto-save branch.
     */
    override fun run() {
        when (id) {
            0 -> {
                val host = activity
                host.showToast("Chat exported")
            }

            1 -> {
                val host = activity
                host.saveNote()
            }

            2 -> {
                val host = activity
                host.showToast("Could not refresh the home-screen checklist")
            }

            // The classifier is dropped and the encoder is closed and cleared; chatClassifier is
            // then replaced by a FilterState built with a null encoder.
            3 -> {
                val host = activity
                host.vault.clearKey()
                host.classifier = null
                host.encoder?.close()
                host.encoder = null
                host.chatClassifier = FilterState(null, ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats::class.java, "record", "record(J)V", 0))
            }

            4 -> {
                val host = activity
                host.refreshUi()
            }

            5 -> {
                val host = activity
                host.vault.clearKey()
                host.encoder?.close()
                host.encoder = null
            }

            6 -> {
                val host = activity
                host.subtitleView?.text = "Training and evaluating on this phone…"
            }

            7 -> {
                val host = activity
                host.updateSecureFlag()
            }

            // Nothing happens without a composer; focus is requested before showSoftInput because
            // the input method attaches to the focused view.
            8 -> {
                val host = activity
                val composer = host.composer
                if (composer != null) {
                    composer.requestFocus()
                    val inputManager = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(composer, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            9 -> {
                val host = activity
                host.updateSecureFlag()
            }

            10 -> {
                val host = activity
                host.showError("Could not unlock backup. Check the password and file integrity.")
            }

            11 -> {
                val host = activity
                host.window.setBackgroundDrawable(ColorDrawable(host.currentPalette().tintedSurface))
            }

            12 -> {
                // Opens the vault, stamps missing completion times, drops orphaned attachments
                // and reloads the on-device embedder.
                val host = activity
                // Any failure below, including unlock, is shown as an error on the UI thread, with
                // a fixed text when the exception has no message.
                try {
                    // Unlock runs only while masterKey is null, so a second run on an open vault
                    // skips it.
                    if (host.vault.masterKey == null) {
                        host.vault.unlock()
                    }
                    val data = host.vault
                    val notes = NotesStore(data.loadState())
                    // The messages this returns are kept to check their attachments once the new
                    // state is saved.
                    val expired = NotesStore.`removeExpired$default`(notes) as List<Message>
                    // A message with done true and completedAt null gets the current time; a done
                    // message that already has a time, and any message not done, is kept
                    // unchanged.
                    val normalized = (notes.state.messages as List<Message>).map { message ->
                        if (message.done && message.completedAt == null) {
                            Message.copy(message, null, null, 0L, null, false, null, null, false, false, false, null, null, false, System.currentTimeMillis(), null, false, null, null, null, 2097151 and 32768.inv())
                        } else {
                            message
                        }
                    }
                    val notesAfterNormalize = ChatState.copy(notes.state, null, normalized, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524287 and 2.inv())
                    notes.state = notesAfterNormalize
                    host.classifier = notes
                    host.vault.saveState(notesAfterNormalize)
                    host.renderState(notes.state)
                    NoteBackup.requestWidgetUpdate(host)
                    val takenStates = NoteBackup.collectAttachments(notes.state) as List<Attachment>
                    // Example: expired attachments a, a and b with referenced {b} become a and b
                    // after distinctBy, and the filter leaves only a, which is deleted once.
                    val referenced: Set<String> = takenStates.map { f -> f.file }.toSet()
                    val allStates = expired.mapNotNull { msg -> msg.attachment }
                    val uniqueStates = allStates.distinctBy { it.file }
                    val unreferenced = uniqueStates.filter { it.file !in referenced }
                    unreferenced.forEach { attachment ->
                        host.vault.deleteAttachment(attachment)
                    }
                    host.classifier = notes
                    // The old encoder is closed before it is replaced; a constructor failure
                    // stores its message in draftText2 and leaves encoder null, so loading goes
                    // on.
                    host.encoder?.close()
                    host.encoder = try {
                        if (notes.state.preferences.classification && File(host.filesDir, "minilm.onnx").exists()) {
                            OnnxEmbedder(host)
                        } else {
                            null
                        }
                    } catch (failure: Exception) {
                        host.draftText2 = failure.message
                        null
                    }
                    // Built after the encoder so it wraps the new encoder, or null.
                    host.chatClassifier = FilterState(host.encoder, ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats::class.java, "record", "record(J)V", 0))
                    host.refreshFeed()
                    host.busy = notes.state.markdown.tree != null
                    val finalState = notes.state
                    // finalState fixes the state that the UI-thread render will draw.
                    host.runOnUiThread { host.renderState(finalState) }
                } catch (error: Exception) {
                    host.runOnUiThread { host.showError(error.message ?: "Vault unavailable") }
                }
            }

            13 -> {
                val host = activity
                host.showToast("Markdown edits conflicted. Copies were saved beside the category files.")
            }

            else -> {
                // Saves silently only after 30 seconds idle with nothing else in progress.
                val host = activity
                // Without a refresh in progress and an open chat, nothing is saved or rescheduled.
                if (host.isRefreshing && host.currentChat != null) {
                    // lastSaveTime is subtracted from uptimeMillis, so it must come from the same
                    // clock.
                    val idle = SystemClock.uptimeMillis() - host.lastSaveTime
                    // Example: lastSaveTime 10_000 and now 35_000 give idle 25_000, which is below
                    // 30_000, so the save is rescheduled; at 40_000 it runs if the other checks
                    // pass.
                    val safeToSilentSave =
                        !host.busy2 &&
                            host.recorder == null &&
                            host.selectedIds.isEmpty() &&
                            host.selectedItems.isEmpty() &&
                            idle >= 30_000
                    if (safeToSilentSave) {
                        host.ioExecutor.execute(
                            DownloadProgressTask(host, host.editorVersion, 0)
                        )
                    } else {
                        // Rescheduling repeats this check until the conditions hold.
                        host.scheduleAutoSave()
                    }
                }
            }
        }
    }
}
