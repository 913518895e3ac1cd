/*
 * Finishes an export on behalf of the activity, and only while its isRefreshing flag is set. Kinds
 * 2 and 3 ask the system to create a document with a suggested name; every other kind shares the
 * file directly. The MIME type comes from the zipped and markdown flags.
 */
package app.jalnelor.ui;

import android.content.Intent;

import dev.jalnelor.MainActivity;

import java.io.File;

public final class ExportRunnable implements Runnable {
    public final MainActivity activity;
    public final String baseName;
    public final File file;
    public final int kind;
    public final boolean markdown;
    public final boolean zipped;

    public ExportRunnable(MainActivity mainActivity, int i, File file, boolean z, boolean z2, String str) {
        this.activity = mainActivity;
        this.kind = i;
        this.file = file;
        this.zipped = z;
        this.markdown = z2;
        this.baseName = str;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        // When the flag is cleared, the run does nothing at all.
        if (mainActivity.isRefreshing) {
            File file = this.file;
            int i = this.kind;
            boolean z = this.markdown;
            String str = "text/plain";
            if (i == 2 || i == 3) {
                // The file is stored on the activity before the document request starts, so it is
                // there when the result for this request is handled.
                mainActivity.cameraFile = file;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.setType(z ? "text/markdown" : str);
                intent.addCategory("android.intent.category.OPENABLE");
                String str2 = z ? "md" : "txt";
                // For example, the base name "notes" with markdown set suggests "notes.md";
                // without markdown it suggests "notes.txt".
                intent.putExtra("android.intent.extra.TITLE", this.baseName + "." + str2);
                mainActivity.startActivityForResult(intent, 11);
                return;
            }
            // The zip type wins over markdown; text/plain is used only when neither flag is set.
            if (this.zipped) {
                str = "application/zip";
            } else if (z) {
                str = "text/markdown";
            }
            mainActivity.shareFile(file, str);
        }
    }
}
