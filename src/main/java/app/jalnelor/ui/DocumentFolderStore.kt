/*
 * Reads and writes workspace files through the content resolver inside a document tree the user
 * granted, using the Storage Access Framework. listChildren maps display names to document URIs,
 * and folder lookup, creation, findDocument and loadWorkspace all build on it. Text goes in and
 * out as UTF-8, capped at 16 MB, with CRLF turned into LF. loadWorkspace uses workspace.json when
 * it parses; otherwise it rebuilds categories, chats, messages and attachments from Markdown
 * notes. It then copies attachments into the vault and returns the state with its Markdown files
 * regenerated.
 */
package app.jalnelor.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import app.backup.NoteBackup
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * tree must be a tree URI string; Uri.parse does not check this, so the later calls that take the
 * tree document id out of treeUri are where a bad value fails.
 */
class DocumentFolderStore(context: Context, tree: String) {
    @JvmField val resolver = context.contentResolver
    private val treeUri = Uri.parse(tree)
    /**
     * The cap in bytes (16,777,216) is used both by encodeLimited for writes and by readMarkdown
     * while buffering reads.
     */
    @JvmField val maxFileBytes = 16 * 1024 * 1024
    @JvmField val directoryMimeType = DocumentsContract.Document.MIME_TYPE_DIR

    /**
     * Each call lists the tree root again and creates the folder if it is absent, so every call
     * does provider I/O, even from findDocument and loadWorkspace.
     */
    fun getJalneLorFolder(): Uri {
        val treeDocument = DocumentsContract.buildDocumentUriUsingTree(
            treeUri,
            DocumentsContract.getTreeDocumentId(treeUri)
        )
        return getOrCreateChild(treeDocument, "Note Chat", directoryMimeType)
    }

    /**
     * Matching is by exact display name; if several children share it, the one listChildren kept
     * is returned. A null result from createDocument becomes an IllegalStateException.
     */
    fun getOrCreateChild(parent: Uri, name: String, mime: String): Uri {
        listChildren(parent)[name]?.let { return it }
        return DocumentsContract.createDocument(resolver, parent, mime, name)
            ?: error("Cannot create $name")
    }

    fun findDocument(path: String): Uri? {
        val normalized = path.trim().removeSuffix(".md") + ".md"
        // Reject parent references and empty segments so lookups stay inside the tree.
        val segments = normalized.replace('\\', '/').split('/').takeIf { parts ->
            parts.none { it == ".." || it.isBlank() }
        } ?: return null
        // The app folder is searched before the tree root, so a path that exists under both
        // resolves to the copy in the app folder.
        val roots = listOf(
            getJalneLorFolder(),
            documentUri(DocumentsContract.getTreeDocumentId(treeUri))
        )
        roots.forEach { root ->
            var current: Uri? = root
            // Once a segment is missing, current turns null and the remaining segments skip their
            // listChildren call, so a partial path never matches.
            segments.forEach { segment ->
                current = current?.let { parent ->
                    listChildren(parent)[segment]
                }
            }
            if (current != null) return current
        }
        return null
    }

    /**
     * Encoding runs before the document is created, so oversized text throws without leaving an
     * empty file behind. Mode "wt" truncates any existing content.
     */
    fun writeMarkdown(parent: Uri, name: String, text: String) {
        val bytes = encodeLimited(name, text)
        val uri = getOrCreateChild(parent, name, "text/markdown")
        resolver.openOutputStream(uri, "wt")?.use { it.write(bytes) }
            ?: error("Cannot write $name")
        // Reads the file back and throws if the provider stored anything other than the given
        // text, so a silent partial write is reported.
        // The read-back has "\n" line endings.
        check(readMarkdown(uri) == text.replace("\r\n", "\n")) {
            "The document provider did not save $name correctly"
        }
    }

    /**
     * Reads in 8 KiB chunks and checks the running total before each append. With 16,773,120 bytes
     * buffered, a full 8192-byte read would reach 16,781,312, which is over the cap, so it throws
     * IllegalArgumentException. A null stream throws IllegalStateException.
     */
    fun readMarkdown(uri: Uri): String = resolver.openInputStream(uri)?.use { input ->
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            require(output.size() + read <= maxFileBytes) { "Markdown file exceeds 16 MB" }
            output.write(buffer, 0, read)
        }
        // Only CRLF pairs are normalised; a lone CR stays as it is.
        output.toByteArray().toString(Charsets.UTF_8).replace("\r\n", "\n")
    } ?: error("Cannot read Markdown file")

    /**
     * Returns null only when the folder holds neither a parsable workspace.json nor any Markdown
     * file with a category header.
     */
    fun loadWorkspace(
        baseCategories: List<Category>,
        vault: Vault?
    ): ChatState? {
        val root = getJalneLorFolder()
        val children = listChildren(root)
        // Skip sync conflict copies; only Markdown files with a category header are notes.
        val markdown = children
            .filterKeys { it.endsWith(".md") && !it.contains(".conflict-") }
            .mapValues { readMarkdown(it.value) }
            .filterValues { MarkdownSync.parseCategory(it) != null }
        // workspace.json goes through readMarkdown, so the size cap and CRLF normalisation apply
        // to it before it is encoded back to bytes for parsing.
        val workspaceFile = children["workspace.json"]
            ?.let { readMarkdown(it).toByteArray(Charsets.UTF_8) }
        var state = workspaceFile?.let(NoteBackup::parseWorkspace)
        // Even on this null return, getJalneLorFolder has already created the app folder if it was
        // missing.
        if (state == null && markdown.isEmpty()) return null

        // The attachment listing is computed outside the fallback branch because the vault restore
        // below also needs it.
        val attachmentsFolder = children["_attachments"]
            ?.let(::listChildren)
            .orEmpty()
        if (state == null) {
        fun attachmentFromFolder(name: String, uri: Uri): Attachment? {
            // Accepts names made of a 36-character id of lowercase hex and dashes, a dash, then
            // the original name, such as "<36 chars>-photo.jpg", which gives the name "photo.jpg".
            // The size falls back to 0 when the provider reports none.
            val match = Regex("^([a-f0-9-]{36})-(.+)$").matchEntire(name) ?: return null
            val mime = resolver.getType(uri)
                ?: "application/octet-stream"
            return Attachment(match.groupValues[1], match.groupValues[2], mime, uri.fileSize() ?: 0, 0L, 16)
        }
        // Keyed by the full file name, which is the form Markdown links under ../_attachments/
        // use.
        val folderAttachments = attachmentsFolder
            .mapNotNull { (name, uri) -> attachmentFromFolder(name, uri)?.let { name to it } }
            .toMap()

        var imported = baseCategories
        var recoveredChats = emptyList<Chat>()
        // A note with a chat id yields one chat per id, titled by the first such note, and adds no
        // category. "unassigned" adds nothing. Any other unknown category id is appended with a
        // title taken from the note.
        markdown.forEach { (fileName, text) ->
            val id = MarkdownSync.parseCategory(text) ?: return@forEach
            val chatId = MarkdownSync.parseChatId(text)
            if (chatId != null) {
                if (recoveredChats.none { it.id == chatId }) recoveredChats = recoveredChats + Chat(chatId, NoteBackup.titleFromMarkdown(text, fileName), null, null)
                return@forEach
            }
            if (id == "unassigned") return@forEach
            if (imported.none { it.id == id }) {
                val name = NoteBackup.titleFromMarkdown(text, fileName)
                imported = imported + Category(id, name, "Notes saved in $name", null, null, 0)
            }
        }
        // Within each message marker block, the first line linking ../_attachments/<name> ties
        // that message id to the folder file of the same name. Links to absent files are dropped,
        // and a later note's link for the same id replaces an earlier one.
        val attachmentsByMarker = markdown.values.fold(emptyMap<String, Attachment>()) { acc, text ->
            val regex = Regex(
                "(?s)<!-- jalnelor:message ([A-Za-z0-9-]+) -->(.*?)<!-- /jalnelor -->"
            )
            acc + regex.findAll(text).mapNotNull { match ->
                val messageId = match.groupValues[1]
                val attachmentName = match.groupValues[2].lineSequence().firstNotNullOfOrNull { line ->
                    Regex("\\.\\./_attachments/(.+)$").find(line.trim())?.groupValues?.get(1)
                } ?: return@mapNotNull null
                val attachment = folderAttachments[attachmentName]
                attachment?.let { messageId to it }
            }
        }
        // Interim state with the categories, the chats and placeholder messages that carry only
        // attachments, passed to parseMarkdown as context.
        val recoveredState = ChatState(
            imported,
            ArrayList(attachmentsByMarker.map { (messageId, attachment) ->
                Message(messageId, "", 0L, null, false, attachment, null, false, false, "", false, null, null, null, null, 4)
            }),
            null, null, ArrayList(recoveredChats), 0
        )
        val parsedMessages = markdown.values
            .flatMap { text ->
                MarkdownSync.parseMarkdown(text, recoveredState).entries.map { parsed -> parsed as NoteEntry
                    val marker = parsed.id?.let { "<!-- jalnelor:message $it -->" }
                    val section = marker?.let { text.substringAfter(it, "") }.orEmpty()
                    // The timestamp comes from a "## yyyy-MM-dd HH:mm" heading that follows the
                    // message marker, with only whitespace between them. It is parsed strictly in
                    // the default time zone. A missing or impossible date, such as day 30 of
                    // February, falls back to the current time.
                    val date = Regex("^\\s*## (\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2})")
                        .find(section)?.groupValues?.get(1)
                    val time = date?.let {
                        runCatching {
                            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
                                .apply { isLenient = false }
                                .parse(it)?.time
                        }.getOrNull()
                    } ?: System.currentTimeMillis()
                    // Entries without an id get a random UUID. Done entries reuse the same
                    // timestamp as their completion time.
                    Message(
                        parsed.id ?: UUID.randomUUID().toString(), parsed.text, time, parsed.category2, false,
                        parsed.id?.let { attachmentsByMarker[it] }, null, false, parsed.done,
                        "Recovered from Markdown. Confirm the category to teach it.", parsed.category2 != null, null,
                        if (parsed.done) time else null, null, parsed.chatId, 0
                    )
                }
            }
        // Keeps first-seen id order. When an id repeats with different text, the earlier message
        // is also stored again under a new random key, and the id itself keeps the later message;
        // identical text simply overwrites.
        val recovered = LinkedHashMap<String, Message>()
        parsedMessages.forEach { message ->
            val previous = recovered[message.id]
            // A different text under the same id is kept as a separate recovered message.
            if (previous != null && previous.text != message.text) {
                recovered[UUID.randomUUID().toString()] = Message.copy(previous, UUID.randomUUID().toString(), null, 0L, null, false, null,
                    null, false, false, false, null, "Recovered another version from an old Markdown file.", false, null, null, false,
                    null, null, null, 2093054)
            }
            recovered[message.id] = message
        }
        state = ChatState.copy(recoveredState, null, recovered.values.toList(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524285)
        }
        // Validation runs whether the state came from workspace.json or from the Markdown rebuild.
        NoteBackup.validateState(state)
        // With a vault, every attachment in the state must exist in _attachments under its link
        // name, or loading fails. Attachments the vault already has are skipped, and each copy
        // must match the recorded byte count. Without a vault, nothing is copied or checked.
        vault?.let { targetVault ->
            NoteBackup.collectAttachments(state).forEach { attachment ->
                val linkedName = MarkdownSync.attachmentLink(attachment).substringAfterLast('/')
                val document = attachmentsFolder[linkedName]
                    ?: error("Folder backup is missing ${attachment.name}")
                if (!targetVault.attachmentExists(attachment)) {
                    resolver.openInputStream(document)?.use { input ->
                        val saved = targetVault.saveAttachment(
                            input,
                            attachment.name,
                            attachment.mime,
                            attachment.duration,
                            attachment.file
                        )
                        require(saved.bytes == attachment.bytes) { "Folder attachment size differs from metadata" }
                    } ?: error("Cannot restore attachment")
                }
            }
        }
        val source = NoteBackup.resetTransientState(state)
        val sourceType = treeUri.toString()
        // Keeps files whose category is "unassigned" or still present and whose chat id is absent
        // or a known chat. It then regenerates each file's text from the final state under its
        // original file name.
        val rebuiltMarkdown = markdown
            .filterValues {
                val category = MarkdownSync.parseCategory(it)
                (category == "unassigned" || category in state.categories.map(Category::id)) &&
                    (MarkdownSync.parseChatId(it) in state.chats.map { chat -> chat.id } || MarkdownSync.parseChatId(it) == null)
            }
            .mapValues { (_, text) ->
                MarkdownSync.toMarkdown(
                    state,
                    MarkdownSync.parseCategory(text)?.takeIf { it != "unassigned" },
                    MarkdownSync.parseChatId(text)
                )
            }
        // The returned state records the tree URI string as its Markdown source, together with the
        // rebuilt files.
        return ChatState.copy(source, null, null, null, null, null, null, null, null, null,
            MarkdownState(sourceType, LinkedHashMap(rebuiltMarkdown), 0), null, null, null, null, null, null, null, null, null, 523775)
    }

    private fun documentUri(documentId: String): Uri =
        DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)

    /**
     * parent must be a document URI inside this tree, since its document id is combined with
     * treeUri. Column 0 is the id and column 1 the display name; with duplicate names the last row
     * wins. A null cursor throws IllegalStateException.
     */
    fun listChildren(parent: Uri): Map<String, Uri> {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(
            treeUri,
            DocumentsContract.getDocumentId(parent)
        )
        val projection = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME
        )
        return resolver.query(children, projection, Bundle.EMPTY, null)?.use { cursor ->
            buildMap<String, Uri> {
                while (cursor.moveToNext()) {
                    put(
                        cursor.getString(1),
                        documentUri(cursor.getString(0))
                    )
                }
            }
        } ?: error("Cannot read the selected folder")
    }

    /**
     * UTF-8 needs at least one byte per char, so a length over the cap is rejected before
     * encoding. Text of 10,000,000 two-byte chars passes the first check but fails the second at
     * 20,000,000 bytes.
     */
    fun encodeLimited(name: String, text: String): ByteArray {
        require(text.length <= maxFileBytes) {
            "$name exceeds the 16 MB folder file limit. Export a smaller workspace."
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        require(bytes.size <= maxFileBytes) {
            "$name exceeds the 16 MB folder file limit. Export a smaller workspace."
        }
        return bytes
    }

    /**
     * Null when the query returns no cursor, no row, or a null size. As a member extension it can
     * only be called from inside this class.
     */
    fun Uri.fileSize(): Long? = resolver.query(
        this,
        arrayOf(DocumentsContract.Document.COLUMN_SIZE),
        Bundle.EMPTY,
        null
    )?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
    }

}
