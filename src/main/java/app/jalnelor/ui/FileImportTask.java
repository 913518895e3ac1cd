/*
 * Performs one of three actions on a content Uri, chosen by mode: importing a text file, opening a
 * Markdown file in another app, or importing a ZIP. Reads go through the activity's
 * ContentResolver in 8192-byte chunks, with a size cap checked before each write. Each stream is
 * closed through CloseableKt.closeFinally on both the normal path and the error path. The import
 * branches post their results and errors to the activity with runOnUiThread as separate tasks,
 * while the Markdown branch calls the activity directly.
 */
package app.jalnelor.ui;

import android.content.Intent;
import android.net.Uri;

import dev.jalnelor.MainActivity;

import app.backup.NoteBackup;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class FileImportTask implements Runnable {
    /**
     * 0 reads text, 1 opens Markdown, and any other value imports a ZIP.
     */
    public final int mode;
    public final MainActivity activity;
    public final Uri uri;

    public FileImportTask(MainActivity mainActivity, Uri uri, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Uri textUri = this.uri;
                MainActivity mainActivity = this.activity;
                try {
                    // A null stream leaves out null, which becomes the IllegalStateException below
                    // and so ends in an error toast.
                    InputStream openInputStream = mainActivity.getContentResolver().openInputStream(textUri);
                    String out = null;
                    if (openInputStream != null) {
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] bArr = new byte[8192];
                            while (true) {
                                int read = openInputStream.read(bArr);
                                if (read < 0) {
                                    break;
                                } else if (byteArrayOutputStream.size() + read <= 10485760) {
                                    byteArrayOutputStream.write(bArr, 0, read);
                                } else {
                                    throw new IllegalArgumentException("Text imports are limited to 10 MB");
                                }
                            }
                            // Bytes are decoded as UTF-8 only after the whole file is in memory.
                            out = byteArrayOutputStream.toString("UTF-8");
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(openInputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(openInputStream, null);
                    }
                    if (out != null) {
                        // The flag is false when the default locale's country is US or PH and true
                        // otherwise; TextImportTask decides what it does.
                        boolean z = !CollectionsKt.listOf("US", "PH").contains(Locale.getDefault().getCountry());
                        mainActivity.runOnUiThread(new TextImportTask(mainActivity, out, z));
                        return;
                    }
                    throw new IllegalStateException("Cannot read this file");
                } catch (Exception e) {
                    // Every failure in this branch, including the size cap, ends here as an
                    // ErrorToastRunnable posted to the UI thread.
                    mainActivity.runOnUiThread(new ErrorToastRunnable(mainActivity, e, 3));
                    return;
                }
            case 1:
                Uri markdownUri = this.uri;
                MainActivity mainActivity2 = this.activity;
                // Nothing happens unless isRefreshing is set.
                if (mainActivity2.isRefreshing) {
                    try {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen
                        // app read the Uri.
                        mainActivity2.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW").setDataAndType(markdownUri, "text/markdown").addFlags(1), "Open Markdown file"));
                        return;
                    } catch (Exception unused) {
                        // Any failure to start the chooser is reported through showError.
                        mainActivity2.showError("No Markdown editor is installed");
                        return;
                    }
                }
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                Uri uri = this.uri;
                // A random UUID in the cache file name keeps separate imports from writing to the
                // same file.
                File file = new File(mainActivity3.getCacheDir(), "import-" + UUID.randomUUID() + ".zip");
                try {
                    InputStream openInputStream2 = mainActivity3.getContentResolver().openInputStream(uri);
                    if (openInputStream2 == null) {
                        throw new IllegalStateException("Cannot read ZIP");
                    }
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            byte[] bArr2 = new byte[8192];
                            // The running total is a long and is checked before each write, so up
                            // to 536870912 bytes (512 x 1024 x 1024) are copied and the import is
                            // refused past that.
                            long j = 0;
                            while (true) {
                                int read2 = openInputStream2.read(bArr2);
                                if (read2 < 0) {
                                    break;
                                }
                                j += read2;
                                if (j <= 536870912) {
                                    fileOutputStream.write(bArr2, 0, read2);
                                } else {
                                    throw new IllegalArgumentException("ZIP exceeds 512 MB");
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(openInputStream2, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(openInputStream2, null);
                    // The ZIP is copied to disk first because both readers take a File.
                    String readBackupKind = NoteBackup.readBackupKind(file);
                    if (readBackupKind != null) {
                        // A recognized backup kind hands the file on to BackgroundTask, and this
                        // branch does not delete it.
                        mainActivity3.runOnUiThread(new BackgroundTask(mainActivity3, readBackupKind, file, 1));
                        return;
                    }
                    List readTextEntries;
                    try {
                        // Otherwise the text entries are read, and the file is deleted even if
                        // reading fails.
                        readTextEntries = NoteBackup.readZipTexts(file);
                    } finally {
                        file.delete();
                    }
                    mainActivity3.runOnUiThread(new DeferredUiTask(mainActivity3, readTextEntries, 2));
                    return;
                } catch (Exception e2) {
                    // A failed copy or kind check leaves no partial file behind.
                    file.delete();
                    mainActivity3.runOnUiThread(new ErrorToastRunnable(mainActivity3, e2, 1));
                    return;
                }
        }
    }
}
