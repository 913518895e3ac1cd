/*
 * Serves a directory on disk to Robolectric tests as a Storage Access Framework document tree.
 * tree sets the shared static base, registers the provider under the test.docs authority and
 * returns a tree URI rooted at the "root" folder. query lists one document or a folder's children
 * by mapping each document id to a path under base, and call creates a file or folder when a
 * client creates a document. Ids that query returns in the id column, and ids that call creates,
 * get stream suppliers on the shadow content resolver, so reads and writes of those URIs go
 * straight to the files.
 */
package dev.jalnelor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/** Test stand-in for a document provider: a folder of the test's own as a SAF tree (document id = path under base). */
public class FolderProvider extends ContentProvider {
    /**
     * Folder that every document id is resolved against; tree overwrites it, so one static value
     * serves all provider instances until the next tree call.
     */
    static File base;

    /** Registers the provider over dir and returns the tree URI a folder picker would hand back. */
    static Uri tree(File dir) {
        base = dir;
        // The tree's root document id is "root", so its folder must exist before the first query
        // lists it; mkdirs leaves an existing folder as it is.
        new File(dir, "root").mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.docs";
        info.exported = true;
        info.grantUriPermissions = true;
        // Attaches the provider to the test's content resolver under the authority set above, so
        // URIs built with test.docs reach query and call.
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        return DocumentsContract.buildTreeDocumentUri("test.docs", "root");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        // A URI ending in /children asks for a folder's entries, so each entry becomes a row; any
        // other URI yields a single row for the document itself. For id "root/notes", a children
        // query lists base/root/notes.
        File[] files = uri.getPath().endsWith("/children") ? new File(base, id).listFiles() : new File[]{new File(base, id)};
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // The id is the file's path relative to base, so base/root/a.md gives
                    // "root/a.md", which the other methods turn back into a file; registering
                    // streams here lets each listed document be read and written.
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID: row[i] = base.toPath().relativize(file.toPath()).toString(); expose((String) row[i]); break;
                    case DocumentsContract.Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                    case DocumentsContract.Document.COLUMN_SIZE: row[i] = file.length(); break;
                    // Any other requested column, not only the MIME type column, receives the type
                    // string from typeOf.
                    default: row[i] = typeOf(file);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // DocumentsContract.createDocument arrives here with the parent document URI, MIME type
        // and display name in extras; the method name and arg are not checked.
        Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
        // The new id is the parent id, a slash and the name, so creating "a.md" under "root" gives
        // "root/a.md"; if that path already exists, nothing is renamed and the same id is
        // returned.
        String id = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        File file = new File(base, id);
        try {
            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(extras.getString(DocumentsContract.Document.COLUMN_MIME_TYPE))) file.mkdirs();
            else file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        // The new document's URI is returned under EXTRA_URI, where createDocument reads it, with
        // its streams already registered.
        out.putParcelable(DocumentsContract.EXTRA_URI, expose(id));
        return out;
    }

    /** Robolectric opens provider files through descriptors that Java 17 keeps closed, so each document gets streams of its own. */
    private Uri expose(String id) {
        // Document URIs are built under the same root tree URI that tree returns, so they equal
        // the URIs a client builds from that tree and an id.
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("test.docs", "root"), id);
        File file = new File(base, id);
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        // Each supplier opens a fresh stream on every request, so a document can be read or
        // rewritten many times; a missing file fails only when its stream is asked for, and an
        // output stream truncates the file.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return typeOf(new File(base, DocumentsContract.getDocumentId(uri)));
    }

    private static String typeOf(File file) {
        if (file.isDirectory()) return DocumentsContract.Document.MIME_TYPE_DIR;
        // Only the .md suffix gets a text type; every other file is reported as generic binary.
        return file.getName().endsWith(".md") ? "text/markdown" : "application/octet-stream";
    }

    /**
     * The remaining operations are inert: insert returns null and delete and update report zero
     * rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
