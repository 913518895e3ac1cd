package app.jalnelor.ui;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders notes by title: the first non-blank line without Markdown heading or list marks,
 * compared case-insensitively in the device language.
 */
public final class NoteSorter {
    public final Collator collator;

    public NoteSorter(Locale locale) {
        Collator collator = Collator.getInstance(locale);
        // SECONDARY ignores case but keeps accents apart.
        collator.setStrength(Collator.SECONDARY);
        this.collator = collator;
    }

    public static Comparable sortKey(NoteSorter owner, String text) {
        String title = "";
        for (String line : text.split("\n")) {
            String trimmed = line.replaceFirst("^[\\s#>*+-]+", "").trim();
            if (!trimmed.isEmpty()) {
                title = trimmed;
                break;
            }
        }
        return owner.collator.getCollationKey(title);
    }
}
