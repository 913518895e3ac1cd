/*
 * Serves two separate roles chosen by constructor. Built from a Context, it writes the open to-do
 * messages to widget-tasks.enc as a JSON array encrypted with AES-GCM under a key kept in the
 * Android Keystore, and reads them back as Message objects filtered to those currently active.
 * Built from a Map, it turns text into word-piece token ids by looking pieces up in that map. save
 * and load cast data to AtomicFile and tokenize casts it to Map, so calling a method of the other
 * role throws ClassCastException. save and load run under one static lock.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.AtomicFile;

import app.backup.NoteBackup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetTaskStore {
    /**
     * Static, so every instance shares it and a save never interleaves with a load of the same
     * file, even across instances.
     */
    public static final Object LOCK = new Object();
    // Holds the token vocabulary (Map) or the encrypted task file (AtomicFile), depending on the constructor
    public final Object data;

    public WidgetTaskStore(Map vocabulary) {
        this.data = vocabulary;
    }

    public WidgetTaskStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.data = new AtomicFile(new File(context.getFilesDir(), "widget-tasks.enc"));
    }

    /**
     * Returns the key under the "note-chat-widget" alias, generating it on first use. A
     * Keystore-generated key is stored under that alias, so later calls find it rather than
     * creating another. Purpose 3 combines encryption and decryption, and the 256-bit key is
     * limited to GCM without padding, matching the cipher string used by save and load.
     */
    public static SecretKey loadOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey key = null;
        // An AndroidKeyStore instance must be loaded, with a null parameter, before entries can be
        // read.
        keyStore.load(null);
        Key existing = keyStore.getKey("note-chat-widget", null);
        // An entry under the alias that is not a SecretKey is treated as absent, and a new key is
        // generated.
        if (existing instanceof SecretKey) {
            key = (SecretKey) existing;
        }
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("note-chat-widget", 3).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setKeySize(256).build());
        SecretKey generated = generator.generateKey();
        Intrinsics.checkNotNullExpressionValue(generated, "generateKey(...)");
        return generated;
    }

    public void save(ChatState chatState) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Intrinsics.checkNotNullParameter(chatState, "state");
        synchronized (LOCK) {
            // With the widget disabled the file is deleted, so a later load returns null rather
            // than stale tasks.
            if (!chatState.preferences.widgetWhenLocked) {
                ((AtomicFile) this.data).delete();
                return;
            }
            Iterable openTodos = NoteTools.copyOpenTodos(chatState);
            Iterable $this$map$iv = openTodos;
            Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(openTodos, 10));
            for (Object item$iv$iv : $this$map$iv) {
                Message it = (Message) item$iv$iv;
                // Absent timestamps are written as JSONObject.NULL so load can tell them apart
                // with isNull.
                destination$iv$iv2.add(new JSONObject().put("id", it.id).put("text", it.text).put("done", it.done).put("completedAt", it.completedAt != null ? it.completedAt : JSONObject.NULL).put("starred", it.starred).put("starArchiveAt", it.starArchiveAt != null ? it.starArchiveAt : JSONObject.NULL));
            }
            JSONArray array = new JSONArray((Collection) destination$iv$iv2);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is ENCRYPT_MODE. No IV is supplied, so the cipher chooses one and it is read
            // back with getIV; load expects it to be 12 bytes.
            instance.init(1, loadOrCreateKey());
            byte[] iv = instance.getIV();
            Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
            String json = array.toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // For GCM the returned bytes end with the authentication tag, which load checks during
            // decryption.
            byte[] encrypted = instance.doFinal(bytes);
            Intrinsics.checkNotNullExpressionValue(encrypted, "doFinal(...)");
            // The IV is stored in front of the ciphertext
            byte[] payload = ArraysKt.plus(iv, encrypted);
            // AtomicFile only replaces the old contents on finishWrite; failWrite discards the
            // partial write, so an error leaves the previous file intact before the exception is
            // rethrown.
            FileOutputStream output = ((AtomicFile) this.data).startWrite();
            try {
                output.write(payload);
                ((AtomicFile) this.data).finishWrite(output);
            } catch (Exception e) {
                ((AtomicFile) this.data).failWrite(output);
                throw e;
            }
        }
    }

    public ArrayList load() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList arrayList;
        synchronized (LOCK) {
            // A missing file yields null, which is distinct from an empty list for a file holding
            // no active tasks.
            if (!((AtomicFile) this.data).getBaseFile().exists()) {
                arrayList = null;
            } else {
                byte[] content = ((AtomicFile) this.data).readFully();
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                SecretKey key = loadOrCreateKey();
                Intrinsics.checkNotNull(content);
                // The first 12 bytes are the IV, the rest is the ciphertext
                byte[] iv = ArraysKt.copyOfRange(content, 0, 12);
                // Mode 2 is DECRYPT_MODE with a 128-bit tag; a changed file or a different key
                // makes doFinal throw instead of returning bad text.
                instance.init(2, key, new GCMParameterSpec(128, iv));
                byte[] plain = instance.doFinal(ArraysKt.copyOfRange(content, 12, content.length));
                Intrinsics.checkNotNullExpressionValue(plain, "doFinal(...)");
                Charset charset = Charsets.UTF_8;
                String json = new String(plain, charset);
                JSONArray tasks = new JSONArray(json);
                IntRange indexes = RangesKt.until(0, tasks.length());
                Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault(indexes, 10));
                Iterator iterator = indexes.iterator();
                while (iterator.hasNext()) {
                    JSONObject entry = tasks.getJSONObject(((IntIterator) iterator).nextInt());
                    String id = entry.getString("id");
                    Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
                    String text = entry.getString("text");
                    Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                    destination$iv$iv.add(new Message(id, text, 0L, "todos", false, null, null, entry.optBoolean("starred"), entry.getBoolean("done"), null, false, null, entry.isNull("completedAt") ? null : Long.valueOf(entry.getLong("completedAt")), entry.isNull("starArchiveAt") ? null : Long.valueOf(entry.getLong("starArchiveAt")), null, 8289524));
                }
                Iterable $this$filter$iv = (List) destination$iv$iv;
                Collection destination$iv$iv2 = new ArrayList();
                for (Object element : $this$filter$iv) {
                    // Only messages that NoteBackup.isActiveNow accepts are returned, so the list
                    // can be shorter than the stored array.
                    if (NoteBackup.isActiveNow((Message) element)) {
                        destination$iv$iv2.add(element);
                    }
                }
                arrayList = (ArrayList) destination$iv$iv2;
            }
        }
        return arrayList;
    }

    /**
     * Lowercases with Locale.ROOT, applies NFD and passes each code point to CodePointAppender. It
     * then splits on whitespace runs and drops words for which StringsKt.isBlank is true.
     */
    public long[] tokenize(String input) {
        Locale root = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(root, "ROOT");
        // Locale.ROOT keeps lowercasing independent of the device language, for example the
        // Turkish dotless i.
        String text = input.toLowerCase(root);
        Intrinsics.checkNotNullExpressionValue(text, "toLowerCase(...)");
        String nfd = Normalizer.normalize(text, Normalizer.Form.NFD);
        StringBuilder structure = new StringBuilder();
        // NFD splits accented letters into a base letter plus a combining mark before CjkSpacer,
        // which receives the builder and this store, handles each code point.
        nfd.codePoints().forEach(new CjkSpacer(structure, this));
        ArrayList pieces = new ArrayList();
        String searchBody = structure.toString();
        Intrinsics.checkNotNullExpressionValue(searchBody, "toString(...)");
        String text2 = StringsKt.trim(searchBody).toString();
        // Splits the trimmed text on whitespace runs: "a  b" gives ["a", "b"], and text with no
        // whitespace gives itself as one word. An empty text gives one empty word, which the blank
        // filter removes.
        Pattern rx = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(rx, "compile(...)");
        Intrinsics.checkNotNullParameter(text2, "input");
        StringsKt.requireNonNegativeLimit(0);
        Matcher entries = rx.matcher(text2);
        Iterable iterable;
        if (!entries.find()) {
            iterable = CollectionsKt.listOf(text2.toString());
        } else {
            ArrayList words = new ArrayList(10);
            int apply = 0;
            while (true) {
                words.add(text2.subSequence(apply, entries.start()).toString());
                apply = entries.end();
                if (!entries.find()) {
                    break;
                }
            }
            words.add(text2.subSequence(apply, text2.length()).toString());
            iterable = words;
        }
        Iterable $this$filterNot$iv = iterable;
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $this$filterNot$iv) {
            if (!StringsKt.isBlank((String) element$iv$iv)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        Iterable $this$flatMap$iv = (Iterable) destination$iv$iv;
        for (Object element$iv$iv2 : $this$flatMap$iv) {
            String word = (String) element$iv$iv2;
            // A word longer than 100 code points becomes token 100 without any lookup.
            if (word.codePointCount(0, word.length()) > 100) {
                pieces.add(Long.valueOf(100L));
                continue;
            }
            // Greedy longest-match against the vocabulary; a word with an unknown piece becomes token 100
            ArrayList ids = new ArrayList();
            List result = ids;
            int end;
            // Example with vocabulary {"play": 5, "##ing": 9}: "playing" tries "playing", "playin"
            // and so on down to "play" for 5, then from index 4 tries "##ing" for 9, giving [5,
            // 9]. Pieces after the first carry the "##" prefix.
            for (int start = 0; start < word.length(); start = end) {
                end = word.length();
                Integer num = null;
                for (; end > start; end--) {
                    String prefix = start == 0 ? "" : "##";
                    String substring = word.substring(start, end);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    String key = prefix.concat(substring);
                    num = (Integer) ((Map) this.data).get(key);
                    if (num != null) {
                        break;
                    }
                }
                if (num == null) {
                    // Ids already collected for the word are discarded as well, so the word
                    // contributes only [100].
                    result = CollectionsKt.listOf(100L);
                    break;
                }
                ids.add(Long.valueOf(num.intValue()));
            }
            pieces.addAll(result);
        }
        // Ids appear in word order; text with no words gives an empty array.
        return CollectionsKt.toLongArray(pieces);
    }
}
