/*
 * Immutable attachment record holding a file reference, display name, MIME type, byte size,
 * duration and a waveform list. Equality, hashing and text output are all built over those same
 * six fields. The mask constructor fills in defaults and delegates to the full constructor, which
 * is the only place the fields are assigned.
 */
package app.jalnelor.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

public final class Attachment {
    public final long bytes;
    public final long duration;
    public final String file;
    public final String mime;
    public final String name;
    public final List waveform;

    /**
     * When bit 16 of mask is set, the duration argument is ignored and 0 is stored. The waveform
     * from this constructor is always EmptyList.INSTANCE.
     */
    public Attachment(String file, String name, String mime, long bytes, long duration, int mask) {
        // Only the value 16 in mask is tested: mask 16 with duration 4200 stores 0, while mask 0
        // or 8 keeps 4200; bytes and the strings pass through as given.
        this(file, name, mime, bytes, (mask & 16) != 0 ? 0 : duration, EmptyList.INSTANCE);
    }

    /**
     * file, name, mime and waveform each pass through Intrinsics.checkNotNullParameter first. bytes and duration are stored
     * unchanged.
     */
    public Attachment(String file, String name, String mime, long bytes, long duration, List waveform) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(mime, "mime");
        Intrinsics.checkNotNullParameter(waveform, "waveform");
        this.file = file;
        this.name = name;
        this.mime = mime;
        this.bytes = bytes;
        this.duration = duration;
        this.waveform = waveform;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Attachment)) {
            return false;
        }
        Attachment attachment = (Attachment) obj;
        // Fields are compared in declaration order and the first mismatch returns false. The two
        // longs use plain ==, while waveform relies on the list's own equals, so the same samples
        // in a different order are unequal.
        if (!Intrinsics.areEqual(this.file, attachment.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, attachment.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, attachment.mime)) {
            return false;
        }
        if (this.bytes != attachment.bytes) {
            return false;
        }
        if (this.duration != attachment.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.waveform, attachment.waveform)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in the same six fields that equals compares, file first and waveform last,
        // multiplying by 31 between steps; mime and name go through Strings.hashCombine.
        return this.waveform.hashCode() + ((Long.hashCode(this.duration) + ((Long.hashCode(this.bytes) + Strings.hashCombine(this.mime, Strings.hashCombine(this.name, this.file.hashCode() * 31, 31), 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        String file = this.file;
        String name = this.name;
        String mime = this.mime;
        long bytes = this.bytes;
        long duration = this.duration;
        return "Attachment(file=" + file + ", name=" + name + ", mime=" + mime + ", bytes=" + bytes + ", duration=" + duration + ", waveform=" + this.waveform + ")";
    }
}
