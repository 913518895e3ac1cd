/*
 * Opens or shares the given file from a posted task, but only while the activity's isRefreshing
 * flag is true; otherwise it does nothing. It turns the file into a content URI and builds a VIEW
 * or SEND intent typed with the attachment's MIME type. It grants the receiver read access, then
 * shows a system chooser, reporting failure through the activity.
 */
package app.jalnelor.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import dev.jalnelor.MainActivity;

import java.io.File;

/**
 * Opens or shares an attachment file through a FileProvider URI and a chooser.
 */
public final class AttachmentOpener implements Runnable {
    public final MainActivity activity;
    public final File file;
    public final boolean view;
    public final Attachment attachment;

    public AttachmentOpener(MainActivity activity, File file, boolean view, Attachment attachment) {
        this.activity = activity;
        this.file = file;
        this.view = view;
        this.attachment = attachment;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        if (!mainActivity.isRefreshing) {
            return;
        }
        // The provider authority is the app's package name with ".files" appended.
        Uri uri = FileProvider.getUriForFile(mainActivity, Strings.join(mainActivity.getPackageName(), ".files"), file);
        Intent intent = new Intent(view ? Intent.ACTION_VIEW : Intent.ACTION_SEND);
        intent.setType(attachment.mime);
        // VIEW carries the URI as the intent's data, set together with the type because setting
        // data alone clears the type; SEND carries it as EXTRA_STREAM and keeps the earlier
        // setType.
        if (view) {
            intent.setDataAndType(uri, attachment.mime);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Attaching the URI as ClipData lets the read-grant flag also cover the EXTRA_STREAM URI
        // of a SEND intent.
        intent.setClipData(ClipData.newRawUri("Attachment", uri));
        String title = view ? "Open attachment" : "Share attachment";
        // A failure to start the chooser becomes a user-facing error instead of propagating.
        try {
            mainActivity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception exception) {
            mainActivity.showError("No app can open this file type");
        }
    }
}
