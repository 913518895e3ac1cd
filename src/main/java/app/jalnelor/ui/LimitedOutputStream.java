/*
 * Output stream wrapper that counts the bytes passed to the file and throws
 * IllegalArgumentException once a write would take the total past limit.
 */
package app.jalnelor.ui;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class LimitedOutputStream extends FilterOutputStream {
    public long written;
    // 512 MB
    public final long limit;

    public LimitedOutputStream(FileOutputStream fileOutputStream) {
        super(fileOutputStream);
        this.limit = 536870912L;
    }

    @Override
    public final void write(int b) throws IOException {
        if (this.written >= this.limit) {
            throw new IllegalArgumentException("The encrypted backup exceeds 512 MB. Export a smaller workspace.");
        } else {
            this.out.write(b);
            this.written++;
        }
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // An array write is rejected whole, with nothing written: with 10 bytes left, a length of
        // 10 fills the limit exactly and 11 throws. Comparing against limit - written avoids
        // overflowing written + length.
        if (((long) length) > this.limit - this.written) {
            throw new IllegalArgumentException("The encrypted backup exceeds 512 MB. Export a smaller workspace.");
        } else {
            this.out.write(bytes, offset, length);
            this.written += (long) length;
        }
    }
}
