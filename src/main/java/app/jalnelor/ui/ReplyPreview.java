/*
 * A horizontal reply card built entirely in its constructor. It holds an accent bar, a column with
 * the sender and a two-line summary, an optional photo slot and an optional cancel button. A null
 * note is shown with the sender "You" and the text "Deleted message". The summary view and the
 * photo slot are exposed through getters, and the photo slot carries the note id as its tag.
 */
package app.jalnelor.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

public final class ReplyPreview extends LinearLayout {
    public final TappableTextView summary;
    public final ImageView photo;

    public ReplyPreview(MainActivity mainActivity, Message note, UiColors uiColors, Function0 onCancel) {
        super(mainActivity);
        // The summary is created before the rest of the layout, with SimpleTask kind 2 as its tap
        // task.
        this.summary = new TappableTextView(mainActivity, new SimpleTask(2));
        // Orientation 0 is horizontal, and gravity 16 centers the children vertically.
        setOrientation(0);
        setGravity(16);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(uiColors.outgoingHighlight);
        gradientDrawable.setCornerRadius(dp(6));
        setBackground(gradientDrawable);
        // Clipping to the outline keeps the bar and the photo inside the rounded 6 dp background.
        setClipToOutline(true);
        View view = new View(mainActivity);
        int accent = uiColors.accent;
        view.setBackgroundColor(accent);
        // The bar is 3 dp wide and fills the card's full height (-1 is MATCH_PARENT).
        addView(view, new LinearLayout.LayoutParams(dp(3), -1));
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(10), dp(7), dp(8), dp(7));
        TextView textView = new TextView(mainActivity);
        String sender;
        // The sender falls back to "You" both when there is no note and when the note has no
        // sender.
        if (note == null || (sender = note.sender) == null) {
            sender = "You";
        }
        textView.setText(sender);
        textView.setTextColor(accent);
        textView.setTextSize(13.0f);
        // Style 1 is bold; the sender is limited to one line and ellipsized at the end.
        textView.setTypeface(null, 1);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView);
        this.summary.setTextColor(uiColors.primaryText);
        this.summary.setTextSize(14.0f);
        this.summary.setMaxLines(2);
        this.summary.setEllipsize(TextUtils.TruncateAt.END);
        this.summary.setPadding(0, dp(3), 0, 0);
        String string;
        // Non-blank text is shown as is. For blank text, image attachments show "Photo" and audio
        // attachments show "Voice message"; anything else shows the attachment name or an empty
        // string. A note with null text shows "Deleted message", the same as a missing note.
        if (note != null && (string = note.text) != null) {
            if (StringsKt.isBlank(string)) {
                Attachment attachment = note.attachment;
                String mime;
                if (attachment != null && (mime = attachment.mime) != null && StringsKt.startsWith(mime, "image/", false)) {
                    string = "Photo";
                } else {
                    String audioMime;
                    if (attachment != null && (audioMime = attachment.mime) != null && StringsKt.startsWith(audioMime, "audio/", false)) {
                        string = "Voice message";
                    } else {
                        if (attachment != null) {
                            string = attachment.name;
                        } else {
                            string = null;
                        }
                        if (string == null) {
                            string = "";
                        }
                    }
                }
            }
        } else {
            string = "Deleted message";
        }
        this.summary.setText(string);
        // Taps are intercepted through PreviewTapAction kind 1 and long presses through
        // ActionLongClickListener kind 3, both bound to this card.
        this.summary.setInterceptTap(new PreviewTapAction(1, this));
        this.summary.setOnLongClickListener(new ActionLongClickListener(3, this));
        linearLayout.addView(this.summary);
        // Width 0 with weight 1 lets the text column take whatever space the bar, photo and button
        // leave.
        addView(linearLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
        Attachment attachment2;
        String photoMime;
        ImageView imageView;
        // The 52 dp photo slot exists only for image attachments and is tagged with the note id.
        // Nothing here loads the bitmap, and photo stays null for every other note.
        if (note != null && (attachment2 = note.attachment) != null && (photoMime = attachment2.mime) != null
                && StringsKt.startsWith(photoMime, "image/", false)) {
            imageView = new ImageView(mainActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(note.id);
            imageView.setContentDescription("Reply photo");
            addView(imageView, new LinearLayout.LayoutParams(dp(52), dp(52)));
        } else {
            imageView = null;
        }
        this.photo = imageView;
        // The cancel button exists only when a callback is given. It uses ActionClickListener kind
        // 4, which reaches the default branch and runs onCancel.
        if (onCancel != null) {
            ImageButton imageButton = new ImageButton(mainActivity);
            imageButton.setImageDrawable(new IconDrawable("close", uiColors.secondaryText));
            imageButton.setBackground(null);
            imageButton.setContentDescription("Cancel reply");
            imageButton.setOnClickListener(new ActionClickListener(onCancel, 4));
            addView(imageButton, new LinearLayout.LayoutParams(dp(44), dp(52)));
        }
    }

    public final int dp(int i) {
        // Truncates toward zero; for example, 52 dp at density 1.5 gives 78 px.
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    public final ImageView getPhoto() {
        return photo;
    }

    public final TappableTextView getSummary() {
        return summary;
    }
}
