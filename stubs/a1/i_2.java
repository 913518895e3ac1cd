/* Stand-in for kotlin.io.FilesKt (obfuscated name): deleteRecursively and writeText (UTF-8). */
package a1;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class i_2 {
    private i_2() {
    }

    public static boolean E(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static void F(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
