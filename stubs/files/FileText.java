/* Stand-in for kotlin.io.FilesKt.writeText (UTF-8) under a renamed name; hands on to a1.i_2. */
package files;

import java.io.File;

public final class FileText {
    private FileText() {
    }

    public static void writeText(File file, String text) {
        a1.i_2.F(file, text);
    }
}
