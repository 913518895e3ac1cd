package app.jalnelor.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.backup.NoteBackup;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class TodoWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    /**
     * Holds a List of notes. It starts as the empty list and is reset to it, so getCount is 0
     * before the first load and after destroy.
     */
    public Object items = EmptyList.INSTANCE;

    public TodoWidgetFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Object loaded;
        try {
            Vault vault = new Vault(context);
            try {
                WidgetTaskStore store = new WidgetTaskStore(context);
                Object result = store.load();
                if (result != null) {
                    loaded = result;
                } else if (vault.isBiometricKey()) {
                    loaded = EmptyList.INSTANCE;
                } else {
                    vault.unlock();
                    Iterable messages = vault.loadState().messages;
                    ArrayList destination = new ArrayList();
                    for (Object element : messages) {
                        Message note = (app.jalnelor.ui.Message) element;
                        if (NoteBackup.isActiveNow(note) && Intrinsics.areEqual(note.category, "todos")) {
                            destination.add(element);
                        }
                    }
                    loaded = destination;
                }
            } finally {
                // The key is cleared even when loading or filtering throws.
                vault.clearKey();
            }
        } catch (Exception e) {
            // Any exception from the store, the vault or the filter gives an empty list.
            loaded = EmptyList.INSTANCE;
        }
        this.items = loaded;
    }

    @Override
    public void onDestroy() {
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public int getCount() {
        return ((List) this.items).size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Context context = this.context;
        // A fresh RemoteViews is created on every call; the early returns send it back without
        // text or intents.
        RemoteViews views = new RemoteViews(context.getPackageName(), 2131427436);
        // Items stay hidden while the vault needs a biometric unlock and no cached list exists.
        boolean locked;
        // The lock check is repeated for every row, and an exception during the check also hides
        // the row.
        try {
            Vault vault = new Vault(context);
            try {
                locked = vault.isBiometricKey() && new WidgetTaskStore(context).load() == null;
            } finally {
                vault.clearKey();
            }
        } catch (Exception e) {
            locked = true;
        }
        if (locked) {
            return views;
        }
        // A position past the end, which can happen if items changed after getCount, gives an
        // empty row.
        Message note = (Message) CollectionsKt.getOrNull((List) this.items, position);
        if (note == null) {
            return views;
        }
        String text = note.text;
        // Blank text falls back to the attachment name, and then to an empty string.
        if (StringsKt.isBlank(text)) {
            Attachment attachment = note.attachment;
            text = attachment != null ? attachment.name : null;
            if (text == null) {
                text = "";
            }
        }
        views.setTextViewText(2131231175, text);
        boolean done = note.done;
        // Strike through completed items, always keep anti-aliasing.
        views.setInt(2131231175, "setPaintFlags", (done ? 16 : 0) | 1);
        views.setTextViewText(2131231172, done ? "\u2611" : "\u2610");
        Intent intent = new Intent();
        String id = note.id;
        // Fill-in intents merge with the collection's pending intent template. The checkbox
        // carries widget_complete and the text carries widget_jump, each with the note id.
        views.setOnClickFillInIntent(2131231172, intent.putExtra("widget_complete", id));
        views.setOnClickFillInIntent(2131231175, new Intent().putExtra("widget_jump", id));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        Message message = (Message) CollectionsKt.getOrNull((List) this.items, position);
        String id = message != null ? message.id : null;
        // The hash of the note id serves as the stable id; a position with no note falls back to
        // the position itself.
        return id != null ? id.hashCode() : position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
