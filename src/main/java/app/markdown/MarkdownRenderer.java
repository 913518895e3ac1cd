/*
 * Builds alert dialogs from collected parameters, turns note text into a styled, clickable
 * display, and serves as an accessibility action that moves a bottom sheet to a fixed state.
 * Rendering runs in a fixed order: cut the source to 6000 characters, parse it with Markwon, turn
 * wiki-style note links into link spans, link bare URLs, highlight search hits, then hand the
 * result to the view. Each pass after parsing rereads the builder's current text, so offsets
 * always match the edits made by earlier passes. The link spans call back into the supplied
 * handler with this renderer as an argument.
 */
package app.markdown;

import alert.AlertController;
import alert.AlertDialog;
import alert.AlertParams;
import alert.CheckedItemAdapter;
import alert.ListItemClickListener;

import animation.TextFormat;

import app.backup.NoteBackup;

import app.jalnelor.ui.ActivityCallback;
import app.jalnelor.ui.ConstraintBinder;
import app.jalnelor.ui.LinkPatterns;
import app.jalnelor.ui.LinkRange;
import app.jalnelor.ui.LinkSpan;
import app.jalnelor.ui.Strings;
import app.jalnelor.ui.TappableTextView;

import dev.jalnelor.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.provider.FontsContractCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tasklist.TaskListPlugin;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * One class used in several roles, chosen by constructor: holder is a StringBuilder, dialog
 * params, the markdown pipeline, font infos or a bottom sheet behavior, and themeResId is a
 * theme id, a link color or a state passed to setState. Each method casts holder to its own role's type,
 * so calling it on an instance built for another role throws ClassCastException.
 */
public class MarkdownRenderer implements AccessibilityViewCommand {
    /**
     * Final, so the role picked by the constructor holds for the instance's whole lifetime.
     */
    public final Object holder;
    /**
     * Only the constructors assign it in this class; render reads it as a color and perform reads
     * it as a sheet state.
     */
    public int themeResId;

    public MarkdownRenderer() {
        this.themeResId = 0;
        this.holder = new StringBuilder();
    }

    /**
     * Resolves a default dialog theme here; the two-argument constructor resolves the id it
     * receives once more for the wrapper context.
     */
    public MarkdownRenderer(Context context) {
        this(context, AlertDialog.resolveDialogTheme(context, 0));
    }

    /**
     * The wrapper context gets the resolved theme, while themeResId keeps the id as given, and
     * buildDialog passes that id on to AlertDialog.
     */
    public MarkdownRenderer(Context context, int themeResId) {
        this.holder = new AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, themeResId)));
        this.themeResId = themeResId;
    }

    /**
     * Copies each non-null parameter into the new dialog's controller, so unset parameters leave
     * the controller's defaults untouched; the dialog is returned without being shown.
     */
    public AlertDialog buildDialog() {
        AlertParams dialogParams = (AlertParams) this.holder;
        AlertDialog dialogHolder = new AlertDialog(dialogParams.context, this.themeResId);
        View view = dialogParams.customTitleView;
        AlertController dialogController = dialogHolder.controller;
        // A custom title view replaces the title and icon entirely; neither is copied when it is
        // set.
        if (view != null) {
            dialogController.customTitleView = view;
        } else {
            CharSequence title = dialogParams.title;
            if (title != null) {
                dialogController.title = title;
                TextView titleView = dialogController.titleView;
                // The controller field is stored either way; the view is updated only if the
                // controller already holds one.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon = dialogParams.icon;
            if (icon != null) {
                dialogController.icon = icon;
                ImageView iconView = dialogController.iconView;
                if (iconView != null) {
                    // 0 is View.VISIBLE, so an icon that was hidden becomes visible.
                    iconView.setVisibility(0);
                    dialogController.iconView.setImageDrawable(icon);
                }
            }
        }
        String message = dialogParams.message;
        if (message != null) {
            dialogController.message = message;
            TextView messageView = dialogController.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        String positiveText = dialogParams.positiveButtonText;
        if (positiveText != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE.
            dialogController.setButton(-1, positiveText, dialogParams.positiveButtonListener);
        }
        String negativeText = dialogParams.negativeButtonText;
        if (negativeText != null) {
            // -2 is DialogInterface.BUTTON_NEGATIVE.
            dialogController.setButton(-2, negativeText, dialogParams.negativeButtonListener);
        }
        // The list view is inflated and wired only when an adapter was supplied.
        if (dialogParams.adapter != null) {
            ListView listView = (ListView) dialogParams.inflater.inflate(dialogController.listLayout, null);
            // isSingleChoice picks the single-choice item layout here and CHOICE_MODE_SINGLE (1) below.
            int itemLayout = dialogParams.isSingleChoice ? dialogController.singleChoiceItemLayout : dialogController.listItemLayout;
            Object adapter = dialogParams.adapter;
            if (adapter == null) {
                adapter = new CheckedItemAdapter(dialogParams.context, itemLayout, android.R.id.text1, null);
            }
            dialogController.adapter = (ListAdapter) adapter;
            // The preselected row is handed to the controller together with the adapter.
            dialogController.checkedItem = dialogParams.checkedItem;
            if (dialogParams.onClickListener != null) {
                // The click listener gets both the params and the controller, so it can reach the
                // caller's listener and the live dialog.
                listView.setOnItemClickListener(new ListItemClickListener(dialogParams, dialogController));
            }
            if (dialogParams.isSingleChoice) {
                listView.setChoiceMode(1);
            }
            dialogController.listView = listView;
        }
        View footerView = dialogParams.view;
        if (footerView != null) {
            dialogController.view = footerView;
            // A custom view set here goes in without the explicit spacing values.
            dialogController.viewSpacingSpecified = false;
        }
        // Every dialog built here can be cancelled by back or by touching outside, and any earlier
        // dismiss listener is cleared.
        dialogHolder.setCancelable(true);
        dialogHolder.setCanceledOnTouchOutside(true);
        dialogHolder.setOnCancelListener(dialogParams.onCancelListener);
        dialogHolder.setOnDismissListener(null);
        DialogInterface.OnKeyListener keyListener = dialogParams.onKeyListener;
        if (keyListener != null) {
            dialogHolder.setOnKeyListener(keyListener);
        }
        return dialogHolder;
    }

    /**
     * Draws source into the view with markdown, links and highlights; non-null view, source and
     * query are required, and linkHandler receives the taps from the link spans created here.
     */
    public void render(TappableTextView tappableTextView, String text, String query, Function1 linkHandler) {
        Intrinsics.checkNotNullParameter(tappableTextView, "view");
        Intrinsics.checkNotNullParameter(text, "source");
        Intrinsics.checkNotNullParameter(query, "query");
        // Caps rendered input at 6000 chars; a 10000-char note shows its first 6000 and then a
        // trailing "\n…".
        int end = 6000;
        if (end > text.length()) {
            end = text.length();
        }
        // Do not cut a surrogate pair in half
        if (end < text.length() && end > 0 && Character.isHighSurrogate(text.charAt(end - 1)) && Character.isLowSurrogate(text.charAt(end))) {
            end--;
        }
        String substring = text.substring(0, end);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(((Markwon) this.holder).toMarkdown(substring));
        // If Markwon yields nothing for non-empty input, the raw text is shown instead.
        if (TextUtils.isEmpty(spanBuilder) && !TextUtils.isEmpty(substring)) {
            spanBuilder = new SpannableStringBuilder(substring);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanBuilder);
        // The ellipsis is added only when text was cut.
        if (text.length() > substring.length()) {
            spannableStringBuilder.append((CharSequence) "\n…");
        }
        // [[target|label]] note links, handled from the last match backwards so earlier offsets stay valid
        Regex wikiLinkPattern = new Regex("\\[\\[([^]\\n]+)]]");
        String plainText = spannableStringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(plainText, "toString(...)");
        // Matches are gathered into a list before any edit, because each replace shifts every
        // later offset.
        List wikiMatches = SequencesKt.toList(wikiLinkPattern.findAll(plainText, 0));
        ListIterator cursor = wikiMatches.listIterator(wikiMatches.size());
        while (true) {
            if (!cursor.hasPrevious()) {
                break;
            }
            MatchResult match = (MatchResult) cursor.previous();
            int start = match.getRange().getFirst();
            // The range's last index is inclusive, so one is added to get the exclusive end used
            // by the span calls.
            int endExclusive = match.getRange().getLast() + 1;
            Object[] spans = spannableStringBuilder.getSpans(start, endExclusive, Object.class);
            Intrinsics.checkNotNull(spans);
            int blocked = 0;
            for (Object span : spans) {
                // Skips a match that overlaps an existing clickable span or any span whose class
                // name contains "Code" (case-sensitive), so links and code keep their literal
                // brackets.
                if ((span instanceof ClickableSpan) || StringsKt.contains(span.getClass().getSimpleName(), "Code", false)) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                // Splits only at the first bar: "[[Target|Shown|x]]" gives target "Target" and
                // label "Shown|x"; with no bar, target and label are the same text.
                List parts = StringsKt.split(match.getGroupValues().get(1), new char[]{'|'}, false, 2);
                String label = (String) CollectionsKt.last(parts);
                // Shrinks the text to just the label; since later matches are already done,
                // earlier offsets stay valid.
                spannableStringBuilder.replace(start, endExclusive, (CharSequence) label);
                // Example: target "My Note" becomes "jalnelor-md:My%20Note".
                String link = Strings.concat("jalnelor-md:", Uri.encode((String) CollectionsKt.first(parts)));
                // After replace the span covers only the label. The target is URI-encoded under
                // "jalnelor-md:", and 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableStringBuilder.setSpan(new LinkSpan(linkHandler, this, link, 0), start, label.length() + start, 33);
            }
        }
        Regex linkPattern = LinkPatterns.LINK_PATTERN;
        String linkText = spannableStringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(linkText, "toString(...)");
        // Searches the text as it stands after the wiki replacements, so the ranges fit the
        // current builder.
        Sequence linkMatches = LinkPatterns.LINK_PATTERN.findAll(linkText, 0);
        TextFormat toRange = new TextFormat(18);
        // Each match is mapped to a LinkRange and listed first; adding spans never changes the
        // text, so the ranges stay valid.
        Iterator linkRanges = SequencesKt.toList(SequencesKt.map(linkMatches, toRange)).iterator();
        while (linkRanges.hasNext()) {
            LinkRange linkRange = (LinkRange) linkRanges.next();
            ClickableSpan[] clickableSpans = spannableStringBuilder.getSpans(linkRange.start, linkRange.end, ClickableSpan.class);
            Object[] spans2 = spannableStringBuilder.getSpans(linkRange.start, linkRange.end, Object.class);
            Intrinsics.checkNotNullExpressionValue(spans2, "getSpans(...)");
            int insideCode = 0;
            for (Object span : spans2) {
                if (StringsKt.contains(span.getClass().getSimpleName(), "Code", false)) {
                    insideCode = 1;
                    break;
                }
            }
            Intrinsics.checkNotNull(clickableSpans);
            // A URL already covered by a clickable span, such as a markdown or wiki link, or lying
            // inside code, is left alone.
            if (clickableSpans.length == 0 && insideCode == 0) {
                String url = linkRange.text;
                if (!StringsKt.contains(url, "://", false)) {
                    url = "https://".concat(url);
                }
                spannableStringBuilder.setSpan(new LinkSpan(linkHandler, this, url, 1), linkRange.start, linkRange.end, 33);
            }
        }
        // Highlight every case-insensitive occurrence of the search query
        if (!StringsKt.isBlank(query)) {
            String haystack = spannableStringBuilder.toString();
            Intrinsics.checkNotNullExpressionValue(haystack, "toString(...)");
            // Case-insensitive, resuming after each hit's end, so hits never overlap: "aa" in
            // "aaaa" highlights 0–2 and 2–4.
            for (int index = StringsKt.indexOf(haystack, query, 0, true); index >= 0; index = StringsKt.indexOf(haystack, query, query.length() + index, true)) {
                // A new span is made for each hit, since one span object can cover only one range.
                spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.rgb(255, 225, 108)), index, query.length() + index, 33);
                haystack = spannableStringBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(haystack, "toString(...)");
            }
        }
        ((Markwon) this.holder).setParsedMarkdown(tappableTextView, spannableStringBuilder);
        // themeResId holds the link color chosen by the MainActivity constructor.
        tappableTextView.setLinkTextColor(this.themeResId);
    }

    /**
     * Picks a lighter blue for links on a dark appearance and a darker blue otherwise, and builds
     * Markwon with strikethrough, table, task-list and the app's own plugin, producing spannable
     * output.
     */
    public MarkdownRenderer(MainActivity mainActivity, ActivityCallback activityCallback) {
        this.themeResId = NoteBackup.resolveAppearance(mainActivity).dark ? Color.rgb(83, 189, 235) : Color.rgb(2, 119, 189);
        this.holder = Markwon.builder(mainActivity).usePlugin(StrikethroughPlugin.create()).usePlugin(TablePlugin.create(mainActivity))
                .usePlugin(TaskListPlugin.create(mainActivity)).usePlugin(new ConstraintBinder(this, activityCallback))
                .bufferType(TextView.BufferType.SPANNABLE).build();
    }

    /**
     * Ignores the view and arguments, moves the sheet to the stored state and reports the action
     * as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.holder).setState(this.themeResId);
        return true;
    }

    /**
     * Stores the given array itself as holder, with themeResId holding the given int.
     */
    public MarkdownRenderer(int themeResId, FontsContractCompat.FontInfo[] items) {
        this.themeResId = themeResId;
        this.holder = items;
    }

    /**
     * Pairs a sheet with the state that perform will apply to it.
     */
    public MarkdownRenderer(BottomSheetBehavior bottomSheetBehavior, int themeResId) {
        this.holder = bottomSheetBehavior;
        this.themeResId = themeResId;
    }
}
