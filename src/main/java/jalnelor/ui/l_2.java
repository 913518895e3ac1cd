package jalnelor.ui;

/**
 * The writer handed to NoteBackup.writeEncryptedEntry: c(out) writes an entry's bytes to out.
 */
public interface l_2 extends d1.l_2 {
}
