package S;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/** Stand-in for the library's ExifInterface under its obfuscated name, handing on to the framework's. */
public class g_2 {
    public final ExifInterface exif;
    /** Byte order of the attribute values (the framework's reader gives them as text already). */
    public Object f = ByteOrder.BIG_ENDIAN;

    public g_2(InputStream in) throws IOException {
        this.exif = new ExifInterface(in);
    }

    /** The attribute for tag, or null when the image has none. */
    public c_2 c(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new c_2(value);
    }
}
