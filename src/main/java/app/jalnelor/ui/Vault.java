/*
 * Holds the workspace key in memory as masterKey once unlock has unwrapped it from workspace.key
 * or made a new one; the state and attachment ciphers are all built from it through createCipher,
 * so unlock must run before any call that encrypts or decrypts, and clearKey blocks them again.
 * Encrypted files start with their 12-byte GCM IV: workspace.enc holds the serialized state and
 * each media file one attachment named by a 36-character id. Key and state file access goes
 * through the shared static lock, while synchronized methods also serialize on the instance.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.AtomicFile;

import app.backup.NoteBackup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

// Encrypts the workspace state and attachments in app-private storage with AES-GCM.
// The workspace key is itself wrapped by an Android Keystore key, either a device key
// or one that requires biometric/device-credential authentication.
public final class Vault {

    /**
     * One monitor for every Vault instance, guarding AtomicFile reads and writes; it is separate
     * from the instance monitor of the synchronized methods, and the nested use in unlock works
     * because Java monitors are reentrant.
     */
    public static final Object lock = new Object();
    public final KeyStore keyStore;
    public final String keyAlias;
    public final AtomicFile keyFile;
    public final AtomicFile stateFile;
    public final File attachmentsDir;
    public final Context context;
    /**
     * Plain 32-byte AES key while unlocked, null while locked; createCipher throws "Workspace
     * locked" when it is null.
     */
    public byte[] masterKey;

    public Vault(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            this.keyAlias = "note-chat";
            this.keyFile = new AtomicFile(new File(context.getFilesDir(), "workspace.key"));
            this.stateFile = new AtomicFile(new File(context.getFilesDir(), "workspace.enc"));
            File file = new File(context.getFilesDir(), "media");
            file.mkdirs();
            this.attachmentsDir = file;
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore needs load(null) before keys can be looked up; any failure in
            // the constructor is rethrown unchecked.
            keyStore.load(null);
            this.keyStore = keyStore;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void writeAtomically(AtomicFile atomicFile, byte[] bArr) throws IOException {
        synchronized (lock) {
            // AtomicFile writes to a side file; finishWrite swaps it in and failWrite discards it,
            // so on any exception the previous content stays and the exception is rethrown.
            FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
            try {
                fileOutputStreamStartWrite.write(bArr);
                atomicFile.finishWrite(fileOutputStreamStartWrite);
            } catch (Exception e) {
                atomicFile.failWrite(fileOutputStreamStartWrite);
                throw e;
            }
        }
    }

    public static Attachment saveAttachmentNewId(Vault vault, InputStream inputStream, String name, String mime, long j, int i) throws FileNotFoundException {
        // Bit 8 of i drops the given seconds in favour of 0.
        if ((i & 8) != 0) {
            j = 0;
        }
        // A random UUID string is 36 lowercase hex digits and dashes, so it always passes the id
        // pattern checked in saveAttachment.
        String id = UUID.randomUUID().toString();
        return vault.saveAttachment(inputStream, name, mime, j, id);
    }

    public Cipher createCipher(boolean encrypt, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] keyBytes = this.masterKey;
        if (keyBytes == null) {
            throw new IllegalStateException("Workspace locked");
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        // In encrypt mode (1) no IV is given, so the provider picks a fresh one for each cipher
        // and callers read it back with getIV; decrypt mode (2) needs the stored IV and a 128-bit
        // tag length.
        if (encrypt) {
            cipher.init(1, secretKeySpec);
        } else {
            cipher.init(2, secretKeySpec, new GCMParameterSpec(128, iv));
        }
        return cipher;
    }

    public synchronized void clearKey() {
        byte[] bArr = this.masterKey;
        if (bArr != null) {
            // The key bytes are overwritten in place before the reference is dropped, so the array
            // no longer holds the key after locking.
            Arrays.fill(bArr, (byte) 0, bArr.length, (byte) 0);
        }
        this.masterKey = null;
    }

    // Key file layout: one flag byte (1 = biometric key), the IV, then the wrapped workspace key.
    public synchronized void wrapAndStoreKey(Cipher cipher, boolean biometricGated) {
        // Encrypts masterKey with the given Keystore cipher, which must be in encrypt mode, and
        // stores flag, that cipher's IV and the result. With a 12-byte IV, a 32-byte key and a
        // 16-byte tag the file is 1 + 12 + 48 = 61 bytes, read back by unlock at offsets 1–12 and
        // 13 onward.
        try {
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            byte[] bArr = this.masterKey;
            if (bArr == null) {
                throw new IllegalStateException("Unlock first");
            }
            byte[] bArrDoFinal = cipher.doFinal(bArr);
            AtomicFile atomicFile = this.keyFile;
            byte[] header = {biometricGated ? (byte) 1 : (byte) 0};
            byte[] iv = cipher.getIV();
            Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
            byte[] headerAndIv = ArraysKt.plus(header, iv);
            Intrinsics.checkNotNull(bArrDoFinal);
            writeAtomically(atomicFile, ArraysKt.plus(headerAndIv, bArrDoFinal));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public boolean isBiometricKey() {
        try {
            boolean b;
            synchronized (lock) {
                // Reads the whole key file but tests only its first byte; a missing file gives
                // false.
                b = this.keyFile.getBaseFile().exists() && this.keyFile.readFully()[0] == 1;
            }
            return b;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public boolean attachmentExists(Attachment att) {
        Intrinsics.checkNotNullParameter(att, "attachment");
        // Ids must be exactly 36 characters of lowercase hex and dashes before a file is looked
        // up, so a name carrying path separators returns false without touching the disk.
        Pattern idPattern = Pattern.compile("[a-f0-9-]{36}");
        Intrinsics.checkNotNullExpressionValue(idPattern, "compile(...)");
        String idFile = att.file;
        Intrinsics.checkNotNullParameter(idFile, "input");
        return idPattern.matcher(idFile).matches() && new File(this.attachmentsDir, idFile).exists();
    }

    // Attachment file layout: the IV followed by the encrypted content.
    public synchronized Attachment saveAttachment(InputStream source, String dirtyFilename, String mime, long seconds, String idFile) throws FileNotFoundException {
        try {
            Intrinsics.checkNotNullParameter(dirtyFilename, "name");
            Intrinsics.checkNotNullParameter(mime, "mime");
            Intrinsics.checkNotNullParameter(idFile, "id");
            Pattern pattern = Pattern.compile("[a-f0-9-]{36}");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            if (!pattern.matcher(idFile).matches()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            File file = new File(this.attachmentsDir, idFile);
            Cipher cipher = createCipher(true, null);
            long size;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // The IV is written in clear before the ciphertext so openAttachment can read
                    // it back first.
                    fileOutputStream.write(cipher.getIV());
                    CipherOutputStream cipherOutputStream = new CipherOutputStream(fileOutputStream, cipher);
                    try {
                        // Copies in 64 KiB chunks, counting plaintext bytes as they arrive.
                        byte[] bArr = new byte[65536];
                        size = 0L;
                        while (true) {
                            int i = source.read(bArr);
                            if (i < 0) {
                                break;
                            }
                            size += i;
                            // 52428800 is 50 × 1024 × 1024: a stream of exactly that many bytes is
                            // accepted, one byte more throws.
                            if (size > 52428800L) {
                                throw new IllegalArgumentException("Attachments are limited to 50 MB");
                            }
                            cipherOutputStream.write(bArr, 0, i);
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(cipherOutputStream, th);
                        throw th;
                    }
                    // Closing the cipher stream finishes GCM and appends the authentication tag;
                    // without it the file could not be decrypted.
                    CloseableKt.closeFinally(cipherOutputStream, null);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Exception e) {
                // Any failure, including the size limit, deletes the partial file before
                // rethrowing.
                file.delete();
                throw e;
            }
            // The display name keeps only the part after the last '/' and then after the last '\',
            // cut to 120 characters, e.g. dir/sub\note.txt becomes note.txt; a blank result
            // becomes "attachment".
            String baseName = StringsKt.substringAfterLast(dirtyFilename, '/', dirtyFilename);
            String trimmedName = StringsKt.take(StringsKt.substringAfterLast(baseName, '\\', baseName), 120);
            String displayName = StringsKt.isBlank(trimmedName) ? "attachment" : trimmedName;
            // The recorded size is the plaintext byte count, not the file length.
            return new Attachment(idFile, displayName, mime, size, seconds, 32);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public javax.crypto.SecretKey getKeystoreKey(boolean biometricGated) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
        // The alias is "note-chat-device" or "note-chat-biometric", so the two keys live side by
        // side in the Keystore.
        String keyName = this.keyAlias.concat(biometricGated ? "-biometric" : "-device");
        KeyStore keyStore = this.keyStore;
        SecretKey existingKey = null;
        Key key = keyStore.getKey(keyName, null);
        if (key instanceof SecretKey) {
            existingKey = (SecretKey) key;
        }
        // An existing key is reused; only when none exists is a new AES-256 GCM key generated
        // inside the Keystore.
        if (existingKey != null) {
            return existingKey;
        }

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purposes 3 = encrypt | decrypt.
        KeyGenParameterSpec.Builder keySize = new KeyGenParameterSpec.Builder(keyName, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256);
        Intrinsics.checkNotNullExpressionValue(keySize, "setKeySize(...)");
        if (biometricGated) {
            // A timeout of 0 asks for authentication on every use of the key, and enrolling new
            // biometrics does not invalidate it.
            keySize.setUserAuthenticationRequired(true).setUserAuthenticationParameters(0, 3).setInvalidatedByBiometricEnrollment(false);
        }
        keyGenerator.init(keySize.build());
        SecretKey secretKeyGenerateKey = keyGenerator.generateKey();
        Intrinsics.checkNotNullExpressionValue(secretKeyGenerateKey, "generateKey(...)");
        return secretKeyGenerateKey;
    }

    // Without a saved state the bundled default categories are loaded.
    public synchronized ChatState loadState() {
        try {
            if (!this.stateFile.getBaseFile().exists()) {
                // The bundled classes.json asset is read as UTF-8 in 8 KiB chunks and parsed into
                // categories for a fresh state; no key is needed on this path.
                InputStream inputStreamOpen = this.context.getAssets().open("classes.json");
                Intrinsics.checkNotNullExpressionValue(inputStreamOpen, "open(...)");
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(inputStreamOpen, charset);
                Reader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                String string;
                try {
                    StringWriter stringWriter = new StringWriter();
                    char[] cArr = new char[8192];
                    for (int i = bufferedReader.read(cArr); i >= 0; i = bufferedReader.read(cArr)) {
                        stringWriter.write(cArr, 0, i);
                    }
                    string = stringWriter.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                } catch (Throwable th) {
                    CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
                CloseableKt.closeFinally(bufferedReader, null);
                ArrayList categories = NoteBackup.parseCategories(string);
                return new ChatState(categories, null, null, null, null, 524286);
            }
            byte[] bArr;
            synchronized (lock) {
                bArr = this.stateFile.readFully();
            }
            Intrinsics.checkNotNull(bArr);
            // The first 12 bytes are the IV and the rest is ciphertext plus tag; a file changed on
            // disk or read with another key fails GCM authentication in doFinal, and a file under
            // 12 bytes fails in copyOfRange.
            byte[] bArrDoFinal = createCipher(false, ArraysKt.copyOfRange(bArr, 0, 12)).doFinal(ArraysKt.copyOfRange(bArr, 12, bArr.length));
            Intrinsics.checkNotNullExpressionValue(bArrDoFinal, "doFinal(...)");
            return NoteBackup.parseWorkspace(bArrDoFinal);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Unwraps the workspace key with the device key, or creates and stores a new one on first use.
    public synchronized void unlock() {
        try {
            synchronized (lock) {
                // Only the device key is handled here; a biometric-flagged key file fails with
                // IllegalArgumentException.
                if (isBiometricKey()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (this.keyFile.getBaseFile().exists()) {
                    byte[] bArrReadFully;
                    synchronized (lock) {
                        bArrReadFully = this.keyFile.readFully();
                    }
                    Intrinsics.checkNotNull(bArrReadFully);
                    // Bytes 1–12 are the IV and bytes from 13 on the wrapped key, matching the
                    // layout written by wrapAndStoreKey.
                    this.masterKey = wrappingCipher(false, false, ArraysKt.copyOfRange(bArrReadFully, 1, 13)).doFinal(ArraysKt.copyOfRange(bArrReadFully, 13, bArrReadFully.length));
                } else {
                    // On first use a random 32-byte AES-256 key is made, wrapped with a fresh
                    // device Keystore cipher and stored with flag 0.
                    byte[] bArr = new byte[32];
                    new SecureRandom().nextBytes(bArr);
                    this.masterKey = bArr;
                    Cipher cipherWrapping = wrappingCipher(false, true, null);
                    Intrinsics.checkNotNullExpressionValue(cipherWrapping, "wrappingCipher$default(...)");
                    wrapAndStoreKey(cipherWrapping, false);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public synchronized CipherInputStream openAttachment(Attachment attch) {
        try {
            Intrinsics.checkNotNullParameter(attch, "attachment");
            String idFile = attch.file;
            Pattern idPattern = Pattern.compile("[a-f0-9-]{36}");
            Intrinsics.checkNotNullExpressionValue(idPattern, "compile(...)");
            Intrinsics.checkNotNullParameter(idFile, "input");
            if (!idPattern.matcher(idFile).matches()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The caller owns the returned stream and must close it; the GCM tag is checked only
            // once the stream is read to its end.
            FileInputStream fileInputStream = new FileInputStream(new File(this.attachmentsDir, attch.file));
            try {
                byte[] iv = new byte[12];
                // A single read returning fewer than 12 bytes, as with a truncated file, is
                // rejected, and the file stream is closed before rethrowing.
                if (fileInputStream.read(iv) != 12) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return new CipherInputStream(fileInputStream, createCipher(false, iv));
            } catch (Exception e) {
                fileInputStream.close();
                throw e;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void deleteAttachment(Attachment attch) {
        Intrinsics.checkNotNullParameter(attch, "attachment");
        Pattern idPattern = Pattern.compile("[a-f0-9-]{36}");
        Intrinsics.checkNotNullExpressionValue(idPattern, "compile(...)");
        String idFile = attch.file;
        Intrinsics.checkNotNullParameter(idFile, "input");
        // Ids not matching the pattern are ignored without error, and the result of delete is not
        // checked.
        if (idPattern.matcher(idFile).matches()) {
            new File(this.attachmentsDir, idFile).delete();
        }
    }

    public synchronized void saveState(ChatState state) {
        try {
            Intrinsics.checkNotNullParameter(state, "state");
            // Each save gets a new cipher and so a fresh IV, since GCM must not reuse an IV with
            // the same key.
            Cipher cipher = createCipher(true, null);
            AtomicFile atomicFile = this.stateFile;
            byte[] iv = cipher.getIV();
            Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
            byte[] bArrDoFinal = cipher.doFinal(NoteBackup.serializeWorkspace(state));
            Intrinsics.checkNotNullExpressionValue(bArrDoFinal, "doFinal(...)");
            // Writes IV then ciphertext plus tag, the layout loadState expects; the widget store
            // is updated only after this write succeeds.
            writeAtomically(atomicFile, ArraysKt.plus(iv, bArrDoFinal));
            new WidgetTaskStore(context).save(state);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public Cipher wrappingCipher(boolean biometricGated, boolean encrypt, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Same setup as createCipher, but keyed by the Keystore key chosen by biometricGated,
            // which getKeystoreKey creates on the first call.
            SecretKey secretKey = getKeystoreKey(biometricGated);
            if (encrypt) {
                cipher.init(1, secretKey);
            } else {
                cipher.init(2, secretKey, new GCMParameterSpec(128, iv));
            }
            return cipher;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast leaves the throwable as it is; the RuntimeException return type lets
        // callers write throw sneakyThrow(th) so the compiler sees the path ends.
        throw (T) thrown;
    }

}
