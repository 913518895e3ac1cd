package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

/**
 * Hands a read chat log to the import review on the UI thread. dayFirst is the default of the
 * "day first" date choice (false for US and PH locales).
 */
public final class TextImportTask implements Runnable {
    public final MainActivity activity;

    public final String text;

    public final boolean dayFirst;

    public TextImportTask(MainActivity activity, String text, boolean dayFirst) {
        this.activity = activity;
        this.text = text;
        this.dayFirst = dayFirst;
    }

    @Override
    public final void run() {
        // Dropped when the activity went to the background while the file was read.
        if (this.activity.isRefreshing) {
            this.activity.importTranscript(this.text, this.dayFirst);
        }
    }
}
