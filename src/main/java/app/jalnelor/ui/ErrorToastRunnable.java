/*
 * Shows an error on the main activity using the exception's message, falling back to a fixed text
 * per kind when that message is null. Kinds 4 and 6 first call an extra activity method, resetting
 * the workspace or stopping voice playback, before the error is shown.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

public final class ErrorToastRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Exception listener;

    public ErrorToastRunnable(final MainActivity mainActivity, final Exception ex, final int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.listener = ex;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        // The exception must be non-null; a null listener fails at the first getMessage call.
        final Throwable error = this.listener;
        switch (this.kind) {
            case 0: {
                final String message = error.getMessage();
                // Only a null message triggers the fallback; an empty message is shown as is. For
                // example, an Exception built with no message shows "Export failed".
                activity.showError(message == null ? "Export failed" : message);
                break;
            }
            case 1: {
                final String message = error.getMessage();
                activity.showError(message == null ? "ZIP import failed" : message);
                break;
            }
            case 2: {
                final String message = error.getMessage();
                activity.showError(message == null ? "Cannot restore this folder" : message);
                break;
            }
            case 3: {
                final String message = error.getMessage();
                activity.showError(message == null ? "Import failed" : message);
                break;
            }
            case 4: {
                activity.resetWorkspace();
                final String message = error.getMessage();
                activity.showError(message == null ? "Could not open your workspace" : message);
                break;
            }
            case 5: {
                final String message = error.getMessage();
                activity.showError(message == null ? "Unlock failed" : message);
                break;
            }
            case 6: {
                activity.stopVoicePlayback();
                final String message = error.getMessage();
                activity.showError(message == null ? "Cannot read this recording" : message);
                break;
            }
            // Every kind above 6, and any negative kind, lands here with the Markdown fallback.
            default: {
                final String message = error.getMessage();
                activity.showError(message == null ? "Could not open Markdown file" : message);
                break;
            }
        }
    }
}
