/*
 * Holds deferred UI work as a Runnable that picks its behaviour by mode, casting first and second
 * to whatever that mode expects. Several branches first check isRefreshing and skip their work
 * when it is false, so a task that runs late does not act on a stale screen. The backup-restore
 * branch shows a confirmation dialog, or deletes the staged data when it cannot. The key-unlock
 * branch decrypts the master key, then posts either success or an error back to the UI thread.
 */
package app.jalnelor.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import dev.jalnelor.MainActivity
import java.io.File
import java.util.Locale
import java.util.Random
import javax.crypto.Cipher

class DeferredUiTask(val first: Any?, val second: Any?, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Scrolls just far enough to show the bottom of the last message.
            0 -> { val list=second as MessageList; val view=(first as LinearLayoutManager).findViewByPosition(list.messages.lastIndex)
                // For example, with a list height of 1000, bottom padding of 40 and a last view
                // bottom of 1010, overflow is 50 and the list scrolls by 50. A bottom of 900 gives
                // -100, which is clamped to 0. If the last item is not laid out, nothing happens.
                if(view!=null){val recycler=list.recyclerView; val overflow=view.bottom-(recycler.height-recycler.paddingBottom); recycler.scrollBy(0,overflow.coerceAtLeast(0))} }
            // The foreground is cleared only if it is still this exact drawable, so a foreground
            // set later is left in place.
            1 -> { val view=first as View; if(view.foreground===second as ColorDrawable) view.foreground=null }
            // With no snapshots it shows a notice, with one it imports it directly, and with more
            // it offers a choice. ChatActionCallback mode 6 then indexes the same list.
            2 -> { val activity=first as MainActivity; if(activity.isRefreshing&&activity.currentChat!=null){ val importedText=second as List<TextSnapshot>; when{importedText.isEmpty()->activity.showNotice("ZIP contains no readable TXT or Markdown notes");importedText.size==1->activity.importTranscript(importedText.first().source,Locale.getDefault().country !in listOf("US","PH"));else->activity.showChoiceDialog("Choose transcript from ZIP",importedText.map{"${it.name} · ${it.messages} messages"},ChatActionCallback(activity,importedText,6))} } }
            3 -> { val activity=first as MainActivity; if (activity.isRefreshing && activity.selectionMode) (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(second as EditText, InputMethodManager.SHOW_IMPLICIT) }
            4 -> ((first as MainActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(second as TextInputEditText, InputMethodManager.SHOW_IMPLICIT)
            5 -> (first as ScrollView).scrollTo(0, (second as Navigation).scroll)
            6 -> { val activity=first as MainActivity; if(activity.isRefreshing) activity.shareFile(second as File,"application/json") }
            7 -> { val activity=first as MainActivity; val state=second as RestoredState
                if(activity.isRefreshing){
                    val workspace=activity.currentChat
                    if(workspace!=null){
                        if(state.kind=="model"){
                            val builder=activity.prepareBuilder("Import personal weights?")
                            val params=builder.params
                            params.onCancelListener=CancelListener(state,0)
                            params.message="Restores the small head and category definitions. Notes and example memory are excluded. The same sentence encoder is required."
                            builder.setNegativeButton(ClickListener(state,0))
                            builder.setPositiveButton("Import",RestoreConfirmListener(activity,state,0))
                            activity.presentBuiltDialog(builder)
                            // Returning here and below skips deleteStaging, so the staged data is
                            // kept while the dialog is open.
                            return
                        }
                        val imported=state.state
                        val messages=imported.messages
                        // Duplicates are matched by message id against every workspace message.
                        val duplicates=messages.count{message->workspace.messages.any{it.id==message.id}}
                        val builder=activity.prepareBuilder(if(workspace.importedArchives.contains(state.fingerprint))"Backup already imported" else "Restore backup?")
                        val params=builder.params
                        params.onCancelListener=CancelListener(state,1)
                        params.message="${messages.size} messages, ${imported.chats.size} private chats. $duplicates messages already exist and will be skipped. An empty workspace also restores preferences, approvals, and model weights."
                        builder.setNegativeButton(ClickListener(state,1))
                        builder.setPositiveButton("Restore · skip duplicates",RestoreConfirmListener(activity,state,1))
                        activity.presentBuiltDialog(builder)
                        return
                    }
                }
                // This is reached only when not refreshing or when no workspace is loaded, so the
                // staged restore data is discarded.
                state.deleteStaging() }
            // If this category is the current screen, the view falls back to home.
            8 -> { val activity=first as MainActivity; if(activity.currentScreen==(second as Category).id) activity.currentScreen="home" }
            9 -> (first as MainActivity).showToast("Markdown sync: ${second as String}")
            10 -> { val activity=first as MainActivity; val cipher=second as Cipher
                try {
                    val vault=activity.vault
                    synchronized(vault){
                        // Locks are taken in this order: vault first, then Vault.lock. Any path
                        // that takes both must use the same order, or the two can deadlock.
                        val bytes=synchronized(Vault.lock){vault.keyFile.readFully()}
                        // Only the bytes after the first 13 are decrypted.
                        vault.masterKey=cipher.doFinal(bytes.copyOfRange(13,bytes.size))
                    }
                    // masterKey is assigned only after doFinal succeeds. A read or decrypt failure
                    // leaves it unchanged and reports through ErrorToastRunnable.
                    activity.runOnUiThread(MainTask(activity,4))
                } catch (e: Exception) {
                    activity.runOnUiThread(ErrorToastRunnable(activity,e,5))
                } }
            // The delay is 5000 ms plus a random 0 to 999 ms, so 5000 to 5999 ms in total.
            11 -> { val handler=HandlerCompat.createAsync(Looper.getMainLooper()); val extra=Random().nextInt(Math.max(1000,1)); handler.postDelayed(WidgetUpdateTask(second as Context,1),(extra+5000).toLong()) }
            else -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
        }
    }
}
