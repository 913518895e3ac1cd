/*
 * Wraps an output stream so that closing the wrapper only flushes it, leaving the wrapped stream
 * open for its owner.
 */
package app.jalnelor.ui;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FlushOnCloseStream extends FilterOutputStream {
    @Override
    public final void close() throws IOException {
        flush();
    }

    public FlushOnCloseStream(OutputStream outputStream) {
        super(outputStream);
    }
}
