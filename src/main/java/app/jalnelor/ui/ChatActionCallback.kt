/*
 * Runs one of nine callback behaviours chosen by mode, casting the two stored values and the
 * argument to whatever that mode expects: copying an attachment with a size check, setting a
 * message's category, reacting to typed text, starting background work with a secret, handling
 * chat and message menu choices, importing a chosen transcript, and updating a message's time in
 * the store. If a caller pairs a mode with the wrong kinds of values, the first cast in that
 * branch throws ClassCastException.
 */
package app.jalnelor.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.jalnelor.data.MessageUpdate
import app.backup.NoteBackup.isActiveNow
import com.google.android.material.textfield.TextInputLayout
import dev.jalnelor.MainActivity
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.Locale

class ChatActionCallback(
    val first: Any?,
    val second: Any?,
    val mode: Int
) : (Any?) -> Any?, jalnelor.ui.l_2 {
    override fun invoke(p1: Any?): Any? = when (mode) {
        // Copies the attachment and fails when its size differs from the recorded one.
        0 -> { val o=p1 as OutputStream; val att=second as Attachment; ((first as ActionHandler).invoke(att) as InputStream).use { input ->
                var copied=0L; val buffer=ByteArray(DEFAULT_BUFFER_SIZE); while(true){val n=input.read(buffer); if(n<0)break; copied+=n; require(copied<=att.bytes){"Attachment size changed during backup: ${att.name}"}; o.write(buffer,0,n)}
                // This check catches a stream that ends early, such as 80 of 100 bytes. In both
                // failure cases use still closes the input.
                require(copied==att.bytes){"Attachment size changed during backup: ${att.name}"}
            } }
        // A non-null category id must be one of the store's current category ids, or require
        // throws. A null id clears the category, and the note text says which of the two happened.
        1 -> { val m=p1 as Message; val c=first as String?; if(c!=null)require(c in (second as NotesStore).state.categories.map{it.id}); Message.copy(m, null, null, 0L, c, c!=null, emptySet<String>(), null, false, false, false, null, if(c==null)"Category removed." else "Category confirmed by you.", true, null, null, false, null, null, null, 2084807) }
        // The pending edit is updated before canHold is computed. Hold gestures stay enabled only
        // for blank text with no pending edit, and the icon shows send for non-blank text and mic
        // otherwise.
        2 -> { val text=p1 as String; val activity=first as MainActivity; activity.draftText=text; if(activity.pendingEdit!=null)activity.updatePendingEdit(text); val canHold=text.isBlank()&&activity.pendingEdit==null; (second as HoldGestureView).gesturesEnabled=canHold; (second as HoldGestureView).setImageDrawable(IconDrawable(if(!text.isBlank()) "send" else "mic", Color.WHITE)); Unit }
        // The action view is enabled only for non-blank text and is dimmed to 0.45 alpha while
        // disabled.
        3 -> { val text=p1 as String; (first as TextInputLayout).error=null; (second as TextView).run{isEnabled=!text.isBlank();alpha=if(isEnabled)1f else 0.45f} }
        4 -> { val secret=p1 as CharArray; val activity=first as MainActivity; activity.ioExecutor.execute(BackgroundTask(second as File, secret, activity)) }
        // The value of what picks chat menu entry 0 to 5, and other values do nothing. Entry 1
        // passes its EditText to DialogClickHandler so the positive button can read the entered
        // text.
        5 -> { val what=p1 as Int; val activity=first as MainActivity; val chat=second as Chat; when(what){0->activity.showChatNameForm(chat); 1->{val input=EditText(activity).apply{hint="What belongs in this category?"}
            val builder=activity.prepareBuilder("Make ${chat.title} a category?"); val params=builder.params; params.message="Existing messages become confirmed examples. Use a unique category name."; params.view=input; builder.setNegativeButton(null); builder.setPositiveButton("Add to categories", DialogClickHandler(activity,chat,input,2)); activity.presentBuiltDialog(builder)}
            2->activity.openLink2(Category(chat.id,chat.title,"",chat.icon,chat.photo,0))
            3->activity.restoreMessage("chat:${chat.id}",chat.title,chat.icon,chat.photo)
            // This throws if currentChat is null. Only messages that are active now and belong to
            // this chat are forwarded.
            4->activity.forwardMessages2(activity.currentChat!!.messages.filter { isActiveNow(it) && it.chatId == chat.id })
            5->{val builder=activity.prepareBuilder("Delete this chat?"); builder.params.message="Its messages go to Recently deleted. The chat remains available for recovered messages."; builder.setNegativeButton(null); builder.setPositiveButton("Delete messages", ChatDialogAction(activity,chat,3)); activity.presentBuiltDialog(builder)} }; Unit }
        // local is true for any device country other than US or PH, so DE gives true and US gives
        // false.
        6 -> { val index=p1 as Int; val text=(second as List<TextSnapshot>)[index].source; val local=Locale.getDefault().country !in listOf("US","PH"); (first as MainActivity).importTranscript(text, local); Unit }
        // Choice 0 shows the text, 1 copies it to the clipboard and 2 opens a share chooser. Any
        // other value does nothing.
        7 -> { val activity=first as MainActivity; val text=second as String; when(p1 as Int){0->activity.showMessageText(text); 1->(activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Message", text)); 2->activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply{type="text/plain";putExtra(Intent.EXTRA_TEXT,text)},"Share"))}; Unit }
        else -> { val current=p1 as NotesStore; val message=first as Message; val time=second as Calendar; current.updateMessage(message.id, MessageUpdate(8, time)); Unit }
    }
}
