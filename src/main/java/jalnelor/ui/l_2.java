package jalnelor.ui;

import kotlin.jvm.functions.Function1;

/**
 * The writer handed to NoteBackup.writeEncryptedEntry: invoke(out) writes an entry's bytes to out.
 */
public interface l_2 extends Function1 {
}
