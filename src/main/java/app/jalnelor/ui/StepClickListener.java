/*
 * Prev and next buttons for a paged text view. Both listeners share one IntRef page index, so a
 * move made by one is seen by the other. After moving, each calls MainActivity.showPage with the
 * shared ref, the page count and the views to refresh.
 */
package app.jalnelor.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Ref;

public final class StepClickListener implements View.OnClickListener {

    /**
     * 0 is the previous-page action and 1 the next-page action; the two constructors differ only
     * in parameter order.
     */
    public final int mode;
    public final Ref.IntRef state;
    public final MainActivity activity;
    public final TappableTextView binding;
    public final String key;
    public final TextView label;
    public final ImageButton nextButton;
    public final ImageButton prevButton;
    public final ScrollView scroll;
    public final int count;

    public StepClickListener(Ref.IntRef state, int count, MainActivity activity,
                             TappableTextView binding, String key, TextView label,
                             ImageButton prevButton, ImageButton nextButton, ScrollView scroll) {
        this.mode = 1;
        this.state = state;
        this.count = count;
        this.activity = activity;
        this.binding = binding;
        this.key = key;
        this.label = label;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.scroll = scroll;
    }

    public StepClickListener(Ref.IntRef state, MainActivity activity, TappableTextView binding,
                             String key, TextView label, int count, ImageButton prevButton,
                             ImageButton nextButton, ScrollView scroll) {
        this.mode = 0;
        this.state = state;
        this.activity = activity;
        this.binding = binding;
        this.key = key;
        this.label = label;
        this.count = count;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.scroll = scroll;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int flag = MainActivity.FLAG_VALUE;
                int page = this.state.element;
                // Moves back only from page 1 or later, so page 0 ignores taps.
                if (page > 0) {
                    int newPage = page - 1;
                    this.state.element = newPage;
                    MainActivity activity = this.activity;
                    int count = this.count;
                    TappableTextView binding = this.binding;
                    String key = this.key;
                    TextView label = this.label;
                    ImageButton prevButton = this.prevButton;
                    ImageButton nextButton = this.nextButton;
                    ScrollView scroll = this.scroll;
                    // Called only after the shared index changes, so a tap at either end triggers
                    // no redraw.
                    MainActivity.showPage(this.state, count, activity, binding, key, label, prevButton, nextButton, scroll);
                }
                break;
            }
            default: {
                int flag = MainActivity.FLAG_VALUE;
                int page = this.state.element;
                int count = this.count;
                // Example: with count 3, page 1 moves to 2 and page 2 stays put. With a count of
                // 0, page 0 is not below -1, so nothing moves.
                if (page < count - 1) {
                    int newPage = page + 1;
                    this.state.element = newPage;
                    MainActivity activity = this.activity;
                    TappableTextView binding = this.binding;
                    String key = this.key;
                    TextView label = this.label;
                    ImageButton prevButton = this.prevButton;
                    ImageButton nextButton = this.nextButton;
                    ScrollView scroll = this.scroll;
                    MainActivity.showPage(this.state, count, activity, binding, key, label, prevButton, nextButton, scroll);
                }
                break;
            }
        }
    }
}
