/* Stand-in for kotlin.io.FilesKt (deleteRecursively, writeText UTF-8) under renamed names; hands on to a1.i_2. */
package openDefaultPage;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean delete(File file) {
        return a1.i_2.E(file);
    }

    public static void write(File file, String text) {
        a1.i_2.F(file, text);
    }
}
