/*
 * Handles a button click in the note editor dialog: it builds a Category from the title, body and
 * tags fields and hands it to the activity's save flow through ChatUpdateTask2, along with the
 * category being edited or null for a new one. No length or duplicate checks run here.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class NoteSaveListener implements DialogInterface.OnClickListener {
    public final Category existing;
    public final EditText titleField;
    public final EditText bodyField;
    public final EditText tagsField;
    public final MainActivity activity;

    public NoteSaveListener(Category category, EditText editText, EditText editText2, EditText editText3, MainActivity mainActivity) {
        this.existing = category;
        this.titleField = editText;
        this.bodyField = editText2;
        this.tagsField = editText3;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MainActivity.FLAG_VALUE;
        Category category = this.existing;
        // Editing keeps the existing id; a new entry gets a random UUID string.
        String str = category != null ? category.id : null;
        if (str == null) {
            str = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        }
        String title = StringsKt.trim(this.titleField.getText().toString()).toString();
        String body = StringsKt.trim(this.bodyField.getText().toString()).toString();
        String tagsText = this.tagsField.getText().toString();
        Intrinsics.checkNotNullParameter(tagsText, "<this>");
        // One tag per line: trimmed, blanks dropped, at most 30 kept.
        Iterable tagTokens = SequencesKt.toList(StringsKt.lineSequence(tagsText));
        ArrayList temp1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(tagTokens, 10));
        for (Object token : tagTokens) {
            temp1.add(StringsKt.trim((String) token).toString());
        }
        ArrayList cleanTags = new ArrayList();
        for (Object element : temp1) {
            String it2 = (String) element;
            if (!StringsKt.isBlank(it2)) {
                cleanTags.add(element);
            }
        }
        List tags = CollectionsKt.take(cleanTags, 30);
        // Pinned, icon and photo are carried over from the edited category; a new one starts
        // unpinned with a null icon and photo.
        Category category2 = new Category(str, title, body, tags, category != null ? category.pinned : false, category != null ? category.icon : null, category != null ? category.photo : null);
        MainActivity.startSaving$default(this.activity, null, null, null, new ChatUpdateTask2(this.existing, this.activity, category2, 3), 15);
    }
}
