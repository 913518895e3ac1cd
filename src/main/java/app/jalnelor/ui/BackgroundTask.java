/*
 * Runs one of six jobs picked by kind, 0 to 5, each working with a MainActivity held in owner and
 * with value and extra, whose types depend on kind. Kind 0 loads a workspace from a document
 * folder, 1 asks to unlock a backup or deletes its file, 2 looks up a Markdown document, 3 shares
 * files, 4 decrypts a password-protected backup, and 5 copies a file to a chosen URI. Kinds 0, 2,
 * 4 and 5 catch their failures and report them, along with their results, through runOnUiThread.
 */
package app.jalnelor.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.text.StringsKt;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run; any value outside 0 to 5 makes run do nothing.
     */
    public final int kind;
    public final Object value;
    public final Object extra;
    public final Object owner;

    /**
     * Builds a kind 4 task. run zeroes the password array, so the caller must not rely on its
     * contents afterwards.
     */
    public BackgroundTask(File file, char[] password, MainActivity activity) {
        this.kind = 4;
        this.value = file;
        this.extra = password;
        this.owner = activity;
    }

    /**
     * Argument order differs from the other constructor: owner comes first here, then value and
     * extra.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.value = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.owner;
                Uri uri = (Uri) this.value;
                ChatState chatState = (ChatState) this.extra;
                int i = MainActivity.FLAG_VALUE;
                try {
                    String uri2 = uri.toString();
                    // Loads using the existing categories and no vault. The UI thread then gets
                    // the loaded state together with the old state and the URI.
                    ChatState loaded = new DocumentFolderStore(mainActivity, uri2).loadWorkspace(chatState.categories, (Vault) null);
                    mainActivity.runOnUiThread(new ActionRunnable3(mainActivity, loaded, chatState, uri, 0));
                } catch (Exception e) {
                    // Any failure, including one from toString or the folder store, is shown
                    // through ErrorToastRunnable on the UI thread.
                    mainActivity.runOnUiThread(new ErrorToastRunnable(mainActivity, e, 2));
                }
                return;
            }
            case 1: {
                MainActivity mainActivity2 = (MainActivity) this.owner;
                boolean z = mainActivity2.isRefreshing;
                File file = (File) this.extra;
                // The user is asked to unlock only while isRefreshing is set and a chat is open.
                // The title says model backup when value is exactly "model", and workspace backup
                // otherwise. In every other case the file is deleted.
                if (z && mainActivity2.currentChat != null) {
                    mainActivity2.showConfirmDialog(Strings.concat3("Unlock ", !((String) this.value).equals("model") ? "workspace" : "model", " backup"), false, new ChatActionCallback(mainActivity2, file, 4));
                    return;
                }
                file.delete();
                return;
            }
            case 2: {
                MainActivity mainActivity3 = (MainActivity) this.owner;
                String str = (String) this.value;
                String str2 = (String) this.extra;
                int i2 = MainActivity.FLAG_VALUE;
                try {
                    Uri uri3 = new DocumentFolderStore(mainActivity3, str).findDocument(str2);
                    // A missing document becomes an exception, so it is reported through the same
                    // error toast as any other failure.
                    if (uri3 == null) {
                        throw new IllegalStateException("Markdown file was not found");
                    }
                    mainActivity3.runOnUiThread(new FileImportTask(mainActivity3, uri3, 1));
                } catch (Exception e2) {
                    mainActivity3.runOnUiThread(new ErrorToastRunnable(mainActivity3, e2, 7));
                }
                return;
            }
            case 3: {
                MainActivity mainActivity4 = (MainActivity) this.owner;
                // Sharing happens only while isRefreshing is set; otherwise the task does nothing.
                if (mainActivity4.isRefreshing) {
                    ArrayList files = (ArrayList) this.value;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(files, 10));
                    for (File file2 : (ArrayList<File>) files) {
                        // Each file becomes a content URI through FileProvider, with the package
                        // name plus ".files" as the authority, so the receiving app reads it by
                        // URI rather than by path.
                        arrayList.add(FileProvider.getUriForFile(mainActivity4, mainActivity4.getPackageName() + ".files", file2));
                    }
                    ArrayList arrayList2 = new ArrayList(arrayList);
                    // SEND_MULTIPLE is used for two or more files, and SEND for one or none.
                    String str3 = arrayList2.size() > 1 ? "android.intent.action.SEND_MULTIPLE" : "android.intent.action.SEND";
                    Intent intent = new Intent(str3);
                    String str4 = "text/plain";
                    String str5 = !files.isEmpty() ? files.size() == 1 ? StringsKt.substringAfterLast(((File) files.get(0)).getName(), '.', "").equals("txt") ? str4 : "*/*" : "*/*" : str4;
                    intent.setType(str5);
                    String str6 = (String) this.extra;
                    // Text longer than 12000 characters is left out of the intent, but the files
                    // are still attached.
                    if (str6.length() <= 12000) {
                        intent.putExtra("android.intent.extra.TEXT", str6);
                    }
                    if (arrayList2.size() == 1) {
                        intent.putExtra("android.intent.extra.STREAM", (Parcelable) arrayList2.get(0));
                    } else if (!arrayList2.isEmpty()) {
                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
                    }
                    if (!arrayList2.isEmpty()) {
                        // All the URIs also go into ClipData, and flag 1
                        // (FLAG_GRANT_READ_URI_PERMISSION) lets the target app read them.
                        ClipData newRawUri = ClipData.newRawUri("Forward", (Uri) arrayList2.get(0));
                        for (Uri item : (List<Uri>) CollectionsKt.drop(arrayList2, 1)) {
                            newRawUri.addItem(new ClipData.Item(item));
                        }
                        intent.setClipData(newRawUri);
                        intent.addFlags(1);
                    }
                    // WhatsApp first, then WhatsApp Business, then any app that takes the share.
                    try {
                        mainActivity4.startActivity(intent.setPackage("com.whatsapp"));
                    } catch (ActivityNotFoundException unused) {
                        try {
                            mainActivity4.startActivity(intent.setPackage("com.whatsapp.w4b"));
                        } catch (ActivityNotFoundException unused2) {
                            // setPackage(null) clears the package restriction, so the chooser
                            // lists every app that accepts the intent.
                            mainActivity4.startActivity(Intent.createChooser(intent.setPackage((String) null), "Forward messages"));
                        }
                    }
                }
                return;
            }
            case 4: {
                File file3 = (File) this.value;
                char[] password = (char[]) this.extra;
                MainActivity mainActivity5 = (MainActivity) this.owner;
                int i3 = MainActivity.FLAG_VALUE;
                try {
                    RestoredState imported;
                    try {
                        File cacheDir = mainActivity5.getCacheDir();
                        // The backup is decrypted with the cache directory passed in as the place
                        // to work.
                        imported = NoteBackup.decryptBackup(file3, password, cacheDir);
                    } finally {
                        // The password and the temporary file are wiped whatever the outcome.
                        ArraysKt.fill(password, '\0', 0, password.length);
                        file3.delete();
                    }
                    // This line is reached only when decryption returned; the restored state is
                    // applied on the UI thread.
                    mainActivity5.runOnUiThread(new DeferredUiTask(mainActivity5, imported, 7));
                } catch (Exception unused3) {
                    // Any failure deletes the file again and runs MainTask kind 10 on the UI
                    // thread; the exception itself is not shown.
                    file3.delete();
                    mainActivity5.runOnUiThread(new MainTask(mainActivity5, 10));
                }
                return;
            }
            case 5: {
                MainActivity mainActivity6 = (MainActivity) this.owner;
                Uri uri5 = (Uri) this.value;
                File file4 = (File) this.extra;
                int i4 = MainActivity.FLAG_VALUE;
                try {
                    // openOutputStream may return null, and that case is turned into an exception
                    // so the error toast reports it.
                    OutputStream openOutputStream = mainActivity6.getContentResolver().openOutputStream(uri5);
                    if (openOutputStream == null) {
                        throw new IllegalStateException("Cannot write chosen file");
                    }
                    try {
                        // Both streams are closed, inner first, whether or not the copy fails.
                        // closeFinally keeps the original exception and attaches any failure from
                        // close to it.
                        FileInputStream input = new FileInputStream(file4);
                        try {
                            ByteStreamsKt.copyTo(input, openOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(input, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(input, null);
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(openOutputStream, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(openOutputStream, null);
                    // Success is signalled by MainTask kind 0; any failure goes to
                    // ErrorToastRunnable kind 0.
                    mainActivity6.runOnUiThread(new MainTask(mainActivity6, 0));
                } catch (Exception e3) {
                    mainActivity6.runOnUiThread(new ErrorToastRunnable(mainActivity6, e3, 0));
                }
                return;
            }
        }
    }
}
