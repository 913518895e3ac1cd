/*
 * Long-press listener for a note view that toggles the note's selection in MainActivity and
 * consumes the event. Every kind, 0 through 5 and any other value, takes the same action, so kind
 * does not change behaviour.
 */
package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;

public final class NoteLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Message note;

    /**
     * The constructor takes kind, note and activity in that order, which differs from the field
     * order.
     */
    public NoteLongClickListener(int kind, Message note, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
        this.note = note;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Message note = this.note;
        switch (this.kind) {
            case 0: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                // Returning true consumes the long press, so Android does not also deliver a click
                // for it.
                return true;
            }
            case 1: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
            case 2: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
            case 3: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
            case 4: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
            case 5: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
            default: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.toggleSelection(note.id);
                return true;
            }
        }
    }
}
