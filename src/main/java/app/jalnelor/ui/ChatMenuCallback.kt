/*
 * Turns a chosen menu index into an action on a category. Mode 0 opens, saves, removes, exports,
 * links or restores the category. Any other mode changes its look: it picks a Material icon, opens
 * an image picker with request code 14 after storing the category id in draftTitle, or saves with
 * an empty string.
 */
package app.jalnelor.ui

import android.content.Intent
import dev.jalnelor.MainActivity

class ChatMenuCallback(val activity: MainActivity, val chat: Category, val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when(mode) {
        0 -> { when (p1 as Int) { 0->activity.openCategory(chat);1->MainActivity.startSaving(activity,null,null,null,ChatUpdateTask(activity, chat, 1),15);2->{
            val remaining=activity.currentChat!!.categories.filterNot{it.id==chat.id}
            // "Unsorted" sits at choice position 0, so the remaining category titles start at
            // position 1. The remaining list excludes the category being removed.
            activity.showChoiceDialog("Move its messages before removing",listOf("Unsorted")+remaining.map{it.title},MainActivityAction(activity, chat, remaining, 1))}
            // The export target is stored on the activity before the format choice appears, so the
            // handler can find which category to export.
            3->{activity.rememberExportTarget(chat.id);activity.showChoiceDialog("Export chat",listOf("Share Markdown · text","Share TXT · text","Save Markdown · text","Save TXT · text","Share ZIP with attachments"),ActionHandler(activity,14))}
            4->activity.openLink2(chat);5->activity.restoreMessage(chat.id,chat.title,chat.icon,chat.photo) }; Unit }
        else -> { when (p1 as Int) { 0->{val icons=CategoryIcons.iconsByName.keys.toList();activity.showChoiceDialog("Material icon",icons.map{it.replaceFirstChar{ch->ch.uppercase()}},MainActivityAction(activity,chat,icons,4))};1->{activity.draftTitle=chat.id;activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).apply{type="image/*";addCategory(Intent.CATEGORY_OPENABLE)},14)};2->MainActivity.startSaving(activity,"",null,null,ChatUpdateTask(activity, chat, 2),14) }; Unit }
    }
}
