package util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPOutputStream;
import kotlin.Unit;

/**
 * Entry writer of NoteBackup.writeEncryptedEntry. Mode 1 writes the gzip of data (the serialized
 * workspace) into the entry stream; decryptBackup reads it back through GZIPInputStream. The
 * stream itself is closed by the caller.
 */
public final class ByteArrayWriter implements jalnelor.ui.l_2 {
    public final int mode;

    public final byte[] data;

    public ByteArrayWriter(int mode, byte[] data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final Object invoke(Object obj) {
        OutputStream out = (OutputStream) obj;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(this.data);
            gzip.finish();
            gzip.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Unit.INSTANCE;
    }
}
