/*
 * Row view for a task message: a checkbox on the left and, beside it, a column holding the
 * rendered task text above an empty footer. The same click action is set on the text, the column
 * and the whole row, and the same long-click action likewise, so a tap anywhere on the row runs
 * it; the checkbox gets its own listener built from the message. Done tasks show a checked box,
 * the secondary text colour and an extra paint flag.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.markdown.MarkdownRenderer;
import animation.TextFormat;
import kotlin.text.StringsKt;

public final class MessageTaskView extends LinearLayout {
    public final CheckBox check;
    public final LinearLayout footer;
    public final TappableTextView text;

    public MessageTaskView(final Context context, final Message message, final UiColors uiColors, final MarkdownRenderer markdownRenderer, final ActionRunnable2 action, final ActionRunnable2 action2) {
        super(context);
        this.text = new TappableTextView(context, new SimpleTask(2));
        this.footer = new LinearLayout(context);
        this.check = new CheckBox(context);
        this.setOrientation(0);
        this.setGravity(16);
        this.setPadding(this.dpToPx(8), this.dpToPx(4), this.dpToPx(16), this.dpToPx(4));
        // Same tag key that HighlightLayoutListener searches, so a guide step targeting "task" can
        // outline this checkbox.
        this.check.setTag(2131230903, "task");
        final boolean done = message.done;
        this.check.setChecked(done);
        this.check.setMinimumWidth(this.dpToPx(52));
        this.check.setMinimumHeight(this.dpToPx(52));
        this.check.setScaleX(1.15f);
        this.check.setScaleY(1.15f);
        this.check.setButtonTintList(ColorStateList.valueOf(uiColors.accent));
        // Describes what a tap will do, so a done task reads "Mark task incomplete".
        this.check.setContentDescription("Mark task " + (done ? "incomplete" : "complete"));
        this.check.setOnClickListener(new ActionClickListener3(this.check, message, action, 4));
        this.addView(this.check, new LinearLayout.LayoutParams(this.dpToPx(56), this.dpToPx(56)));
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        this.text.setImmediateTap(true);
        this.text.setTextSize(17.0f);
        final TappableTextView text = this.text;
        int color;
        if (done) {
            color = uiColors.secondaryText;
        }
        else {
            color = uiColors.primaryText;
        }
        text.setTextColor(color);
        String name2;
        final String name = name2 = message.text;
        // Fall back to the attachment name when the task has no text
        if (StringsKt.isBlank(name)) {
            final Attachment attachment = message.attachment;
            if (attachment != null) {
                name2 = attachment.name;
            }
            else {
                name2 = null;
            }
            if (name2 == null) {
                name2 = "";
            }
        }
        markdownRenderer.render(this.text, name2, "", new TextFormat(19));
        if (done) {
            // ORs one more paint flag in for done tasks, keeping the flags already set.
            this.text.setPaintFlags(this.text.getPaintFlags() | 0x10);
        }
        this.text.setInterceptTap(new TapInterceptor(2, action));
        this.text.setOnClickListener(new ActionClickListener2(action, 0));
        this.text.setOnLongClickListener(new ActionLongClickListener(0, action2));
        linearLayout.addView(this.text);
        linearLayout.addView(this.footer);
        linearLayout.setOnClickListener(new ActionClickListener2(action, 1));
        linearLayout.setOnLongClickListener(new ActionLongClickListener(1, action2));
        // Zero width with weight 1 makes the column take all the width the checkbox leaves.
        this.addView(linearLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.setOnClickListener(new ActionClickListener2(action, 2));
        this.setOnLongClickListener(new ActionLongClickListener(2, action2));
    }

    public final int dpToPx(final int n) {
        // The cast truncates: at density 2.625, 52dp gives 136.5 and becomes 136 px.
        return (int) (n * this.getResources().getDisplayMetrics().density);
    }

    public final CheckBox getCheck() {
        return this.check;
    }

    public final LinearLayout getFooter() {
        return this.footer;
    }

    public final TappableTextView getText() {
        return this.text;
    }
}
