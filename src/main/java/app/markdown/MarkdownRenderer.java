package app.markdown;

import animation.TextFormat;

import app.backup.BackupPlan;

import app.jalnelor.ui.ActivityCallback;
import app.jalnelor.ui.ConstraintBinder;
import app.jalnelor.ui.LinkPatterns;
import app.jalnelor.ui.LinkRange;
import app.jalnelor.ui.LinkSpan;
import app.jalnelor.ui.Strings;
import app.jalnelor.ui.TappableTextView;

import H.r_2;

import dev.jalnelor.MainActivity;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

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

/**
 * One class used in several roles, chosen by constructor: holder is a StringBuilder, dialog
 * params, the markdown pipeline, result items or a bottom sheet behavior, and themeResId is a
 * theme id, a link color or a value passed to H. Each method casts holder to its own role's type,
 * so calling it on an instance built for another role throws ClassCastException.
 */
public class MarkdownRenderer implements r_2 {
    public final Object holder;
    public int themeResId;

    public MarkdownRenderer() {
        this.themeResId = 0;
        this.holder = new StringBuilder();
    }

    public MarkdownRenderer(Context context) {
        this(context, c.g_2.h(context, 0));
    }

    /**
     * The wrapped context gets the resolved theme, while themeResId keeps the value as passed, and
     * buildDialog hands that raw value on.
     */
    public MarkdownRenderer(Context context, int themeResId) {
        this.holder = new c.c_2(new ContextThemeWrapper(context, c.g_2.h(context, themeResId)));
        this.themeResId = themeResId;
    }

    /**
     * Only valid on instances built by the Context constructors. Params left null are skipped, so
     * the controller keeps its own defaults for them.
     */
    public c.g_2 buildDialog() {
        c.c_2 dialogParams = (c.c_2) this.holder;
        c.g_2 dialogHolder = new c.g_2(dialogParams.a, this.themeResId);
        View view = dialogParams.e;
        c.f_2 dialogController = dialogHolder.k;
        // A custom title view takes the place of both title and icon; those two are ignored when
        // it is set.
        if (view != null) {
            dialogController.w = view;
        } else {
            CharSequence title = dialogParams.d;
            if (title != null) {
                dialogController.d = title;
                TextView titleView = dialogController.u;
                // The value is stored on the controller either way; the view is only updated if it
                // already exists.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon = dialogParams.c;
            if (icon != null) {
                dialogController.s = icon;
                ImageView iconView = dialogController.t;
                if (iconView != null) {
                    iconView.setVisibility(0);
                    dialogController.t.setImageDrawable(icon);
                }
            }
        }
        String message = dialogParams.f;
        if (message != null) {
            dialogController.e = message;
            TextView messageView = dialogController.v;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        String positiveText = dialogParams.g;
        if (positiveText != null) {
            // -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            dialogController.c(-1, positiveText, dialogParams.h);
        }
        String negativeText = dialogParams.i;
        if (negativeText != null) {
            dialogController.c(-2, negativeText, dialogParams.j);
        }
        if (dialogParams.m != null) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView) dialogParams.b.inflate(dialogController.A, null);
            // p picks the single-choice item layout here and CHOICE_MODE_SINGLE (1) below.
            int itemLayout = dialogParams.p ? dialogController.B : dialogController.C;
            Object adapter = dialogParams.m;
            if (adapter == null) {
                adapter = new c.e(dialogParams.a, itemLayout, android.R.id.text1, null);
            }
            dialogController.x = (ListAdapter) adapter;
            dialogController.y = dialogParams.q;
            if (dialogParams.n != null) {
                listView.setOnItemClickListener(new c.b_2(dialogParams, dialogController));
            }
            if (dialogParams.p) {
                listView.setChoiceMode(1);
            }
            dialogController.f = listView;
        }
        View footerView = dialogParams.o;
        if (footerView != null) {
            dialogController.g = footerView;
            dialogController.h = false;
        }
        // The dialog can always be cancelled, including by a touch outside, and any earlier
        // dismiss listener is cleared.
        dialogHolder.setCancelable(true);
        dialogHolder.setCanceledOnTouchOutside(true);
        dialogHolder.setOnCancelListener(dialogParams.k);
        dialogHolder.setOnDismissListener(null);
        h.n_2 keyListener = dialogParams.l;
        if (keyListener != null) {
            dialogHolder.setOnKeyListener(keyListener);
        }
        return dialogHolder;
    }

    /**
     * Only valid on instances built by the MainActivity constructor. The pipeline runs parse,
     * render to spans, note links, bare URLs, query highlights, then plugin hooks.
     */
    public void render(TappableTextView tappableTextView, String text, String query, d1.l_2 linkHandler) {
        e1.e.e("view", tappableTextView);
        e1.e.e("source", text);
        e1.e.e("query", query);
        // Only the first 6000 chars are parsed. A 6500-char note shows its first 6000 rendered
        // chars followed by "\n…".
        int end = 6000;
        if (end > text.length()) {
            end = text.length();
        }
        // Do not cut a surrogate pair in half
        if (end < text.length() && end > 0 && Character.isHighSurrogate(text.charAt(end - 1)) && Character.isLowSurrogate(text.charAt(end))) {
            end--;
        }
        String substring = text.substring(0, end);
        e1.e.d("substring(...)", substring);
        Object current = this.holder;
        G0.d registry = (G0.d) current;
        for (G0.a_2 plugin : (List<G0.a_2>) registry.d) {
            plugin.getClass();
        }
        G0.d stageTwoRegistry = (G0.d) registry.b;
        Object defaultBlockTypes = o1.g_2.p;
        o1.g_2 nodes = new o1.g_2((ArrayList) stageTwoRegistry.a, (s1.a_2) stageTwoRegistry.c, (ArrayList) stageTwoRegistry.b);
        int lineStart = 0;
        // Splits on \n, \r or \r\n and feeds each line in order, so "a\r\nb" gives "a" and "b".
        while (true) {
            int length = substring.length();
            int lineEnd = lineStart;
            while (true) {
                if (lineEnd >= length) {
                    lineEnd = -1;
                    break;
                }
                char charAt = substring.charAt(lineEnd);
                if (charAt == '\n' || charAt == '\r') {
                    break;
                }
                lineEnd++;
            }
            if (lineEnd == -1) {
                break;
            }
            nodes.i(substring.substring(lineStart, lineEnd));
            int next = lineEnd + 1;
            // \r\n counts as one break, so no empty line is fed between the two chars.
            if (next < substring.length() && substring.charAt(lineEnd) == '\r' && substring.charAt(next) == '\n') {
                lineEnd = next;
            }
            lineStart = lineEnd + 1;
        }
        // Feeds the text after the last break. Text ending in a break adds no extra empty line,
        // and empty text feeds nothing.
        if (substring.length() > 0 && (lineStart == 0 || lineStart < substring.length())) {
            nodes.i(substring.substring(lineStart));
        }
        nodes.f(nodes.n);
        LinkedHashMap definitions = nodes.m;
        ArrayList delimiterProcessors = nodes.k;
        TaggedPair parserContext = new TaggedPair(delimiterProcessors, definitions, 12);
        nodes.j_3.getClass();
        // The inline pass must follow the line loop, because it takes state (nodes.k, nodes.m)
        // filled while lines were fed.
        o1.l_2 assembler = new o1.l_2(parserContext);
        Iterator it = nodes.o.iterator();
        while (it.hasNext()) {
            ((t1.a_2) it.next()).g(assembler);
        }
        r1.k_2 document = (r1.k_2) nodes.l.b;
        Iterator it2 = ((ArrayList) stageTwoRegistry.d).iterator();
        while (it2.hasNext()) {
            ((M0.d) it2.next()).getClass();
            new M0.c_2().f(document);
        }
        Iterator it3 = ((List) registry.d).iterator();
        while (it3.hasNext()) {
            ((G0.a_2) it3.next()).b();
        }
        TaggedPair visitorFactory = (TaggedPair) registry.c;
        G0.e lookup = new G0.e(2);
        G0.e lookup2 = (G0.e) visitorFactory.first;
        new y0.e(3);
        G0.k_2 sink = new G0.k_2();
        Map unmodifiableMap = Collections.unmodifiableMap(lookup2.a);
        MarkdownSettings settings = (MarkdownSettings) visitorFactory.second;
        G0.d registry2 = new G0.d();
        registry2.a = settings;
        registry2.b = lookup;
        registry2.c = sink;
        registry2.d = unmodifiableMap;
        registry2.f(document);
        Iterator it4 = ((List) registry.d).iterator();
        while (it4.hasNext()) {
            ((G0.a_2) it4.next()).getClass();
        }
        G0.k_2 sink2 = (G0.k_2) registry2.c;
        // Spans are applied only once all text is written, so their recorded offsets index the
        // finished text.
        SpannableStringBuilder spanBuilder = new G0.j_2(sink2.f);
        Iterator it5 = ((ArrayDeque) sink2.g).iterator();
        while (it5.hasNext()) {
            G0.i_2 mark = (G0.i_2) it5.next();
            spanBuilder.setSpan(mark.a, mark.b, mark.c, mark.d);
        }
        // If rendering yields no text for non-empty source, the raw truncated source is shown
        // instead of a blank view.
        if (TextUtils.isEmpty(spanBuilder) && !TextUtils.isEmpty(substring)) {
            spanBuilder = new SpannableStringBuilder(substring);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanBuilder);
        if (text.length() > substring.length()) {
            spannableStringBuilder.append((CharSequence) "\n…");
        }
        // [[target|label]] note links, handled from the last match backwards so earlier offsets stay valid
        i1.g_2 wikiLinkPattern = new i1.g_2("\\[\\[([^]\\n]+)]]");
        String plainText = spannableStringBuilder.toString();
        e1.e.d("toString(...)", plainText);
        List wikiMatches = h1.h_2.G(i1.g_2.b(wikiLinkPattern, plainText));
        Iterator it6 = new S0.A_2(wikiMatches).iterator();
        while (true) {
            ListIterator cursor = ((S0.z_2) it6).f;
            if (!cursor.hasPrevious()) {
                break;
            }
            i1.d match = (i1.d) cursor.previous();
            int start = match.b().f;
            // The +1 gives the exclusive end that getSpans and replace expect; "[[a]]" at offset 0
            // covers 0 to 5.
            int endExclusive = match.b().g + 1;
            Object[] spans = spannableStringBuilder.getSpans(start, endExclusive, Object.class);
            e1.e.b(spans);
            int blocked = 0;
            for (Object span : spans) {
                // Brackets overlapping a clickable span or any span whose class name contains
                // "Code" stay literal text.
                if ((span instanceof ClickableSpan) || i1.i_2.K(span.getClass().getSimpleName(), "Code", false)) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                // The label and the link target both come from the bracket contents, split at '|'.
                List parts = i1.i_2.Y((CharSequence) ((S0.A_2) match.a()).get(1), new char[]{'|'}, 2, 2);
                String label = (String) S0.l_2.V(parts);
                spannableStringBuilder.replace(start, endExclusive, (CharSequence) label);
                String link = Strings.concat("jalnelor-md:", Uri.encode((String) S0.l_2.R(parts)));
                // After replace the span covers only the label. The target is URI-encoded under
                // "jalnelor-md:", and 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableStringBuilder.setSpan(new LinkSpan(linkHandler, this, link, 0), start, label.length() + start, 33);
            }
        }
        i1.g_2 linkPattern = LinkPatterns.LINK_PATTERN;
        // Text is re-read because the wiki-link replacements changed its length and offsets.
        String linkText = spannableStringBuilder.toString();
        e1.e.d("toString(...)", linkText);
        a1.k_2 linkMatches = i1.g_2.b(LinkPatterns.LINK_PATTERN, linkText);
        TextFormat toRange = new TextFormat(18);
        Iterator it7 = h1.h_2.G(new a1.g_2(linkMatches, toRange)).iterator();
        while (it7.hasNext()) {
            LinkRange linkRange = (LinkRange) it7.next();
            ClickableSpan[] clickableSpans = spannableStringBuilder.getSpans(linkRange.start, linkRange.end, ClickableSpan.class);
            Object[] spans2 = spannableStringBuilder.getSpans(linkRange.start, linkRange.end, Object.class);
            e1.e.d("getSpans(...)", spans2);
            int insideCode = 0;
            for (Object span : spans2) {
                if (i1.i_2.K(span.getClass().getSimpleName(), "Code", false)) {
                    insideCode = 1;
                    break;
                }
            }
            e1.e.b(clickableSpans);
            // A bare URL is linked only if no clickable span (including wiki links just added) or
            // code span overlaps it.
            if (clickableSpans.length == 0 && insideCode == 0) {
                String url = linkRange.text;
                if (!i1.i_2.K(url, "://", false)) {
                    url = "https://".concat(url);
                }
                spannableStringBuilder.setSpan(new LinkSpan(linkHandler, this, url, 1), linkRange.start, linkRange.end, 33);
            }
        }
        // Highlight every case-insensitive occurrence of the search query
        if (!i1.i_2.R(query)) {
            String haystack = spannableStringBuilder.toString();
            e1.e.d("toString(...)", haystack);
            for (int index = i1.i_2.Q(haystack, query, 0, true, 2); index >= 0; index = i1.i_2.P(haystack, query, query.length() + index, true)) {
                spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.rgb(255, 225, 108)), index, query.length() + index, 33);
                haystack = spannableStringBuilder.toString();
                e1.e.d("toString(...)", haystack);
            }
        }
        // Plugins see the finished spannable before setText and the view after it; this order
        // matters to them.
        for (G0.a_2 plugin2 : (List<G0.a_2>) registry.d) {
            plugin2.c(tappableTextView, spannableStringBuilder);
        }
        tappableTextView.setText(spannableStringBuilder, (TextView.BufferType) registry.a);
        for (G0.a_2 plugin3 : (List<G0.a_2>) registry.d) {
            plugin3.a(tappableTextView);
        }
        // In this role themeResId holds the link color chosen in the MainActivity constructor.
        tappableTextView.setLinkTextColor(this.themeResId);
    }

    public MarkdownRenderer(MainActivity mainActivity, ActivityCallback activityCallback) {
        // Light or dark link color, later applied by render.
        this.themeResId = BackupPlan.resolveAppearance(mainActivity).isDark ? Color.rgb(83, 189, 235) : Color.rgb(2, 119, 189);
        ArrayList plugins = new ArrayList(3);
        TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
        plugins.add(new H0.b_2());
        plugins.add(new K0.a_2());
        // dp to px with rounding: 4dp at density 2.625 gives (int)(10.5 + 0.5) = 11px.
        float density = mainActivity.getResources().getDisplayMetrics().density;
        G.o_2 size = new G.o_2();
        size.b = -1;
        size.a = (int) ((4.0f * density) + 0.5f);
        size.b = (int) ((1.0f * density) + 0.5f);
        G.o_2 size2 = new G.o_2();
        size2.a = size.a;
        size2.b = size.b;
        plugins.add(new H0.b_2(size2));
        TypedValue typedValue = new TypedValue();
        int[] linkAttrs = {android.R.attr.textColorLink};
        TypedArray linkArray = mainActivity.obtainStyledAttributes(typedValue.data, linkAttrs);
        int linkColor;
        // The TypedArray is recycled even if getColor throws; 0 is used when the attribute is
        // unset.
        try {
            linkColor = linkArray.getColor(0, 0);
        } finally {
            linkArray.recycle();
        }
        TypedValue typedValue2 = new TypedValue();
        int[] backgroundAttrs = {android.R.attr.colorBackground};
        TypedArray backgroundArray = mainActivity.obtainStyledAttributes(typedValue2.data, backgroundAttrs);
        int backgroundColor;
        try {
            backgroundColor = backgroundArray.getColor(0, 0);
        } finally {
            backgroundArray.recycle();
        }
        M0.a_2 colorScheme = new M0.a_2(linkColor, linkColor, backgroundColor);
        plugins.add(new H0.b_2(colorScheme));
        plugins.add(new ConstraintBinder(this, activityCallback));
        if (plugins.isEmpty()) {
            throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
        }
        // Duplicates (by equals) are dropped. Every H0.b_2 is inserted at index 0, so several end
        // up in reverse add order: the color-scheme one first, then the size one, then the default
        // one.
        int pluginCount = plugins.size();
        ArrayList orderedPlugins = new ArrayList(pluginCount);
        HashSet visiting = new HashSet(3);
        Iterator it = plugins.iterator();
        while (it.hasNext()) {
            G0.a_2 plugin = (G0.a_2) it.next();
            if (!orderedPlugins.contains(plugin)) {
                if (visiting.contains(plugin)) {
                    throw new IllegalStateException("Cyclic dependency chain found: " + visiting);
                }
                visiting.add(plugin);
                plugin.getClass();
                visiting.remove(plugin);
                if (!orderedPlugins.contains(plugin)) {
                    // The core plugin always goes first
                    if (H0.b_2.class.isAssignableFrom(plugin.getClass())) {
                        orderedPlugins.add(0, plugin);
                    } else {
                        orderedPlugins.add(plugin);
                    }
                }
            }
        }
        // Plugins configure the shared builders in sorted order, so a later plugin can override an
        // earlier one.
        G0.d registry = new G0.d(6);
        float themeDensity = mainActivity.getResources().getDisplayMetrics().density;
        H0.e renderConfig = new H0.e();
        renderConfig.f = -1;
        renderConfig.g = -1;
        // Each value is dp scaled with rounding; at density 2 these give 16, 48, 8, 2, 2 and 8 px.
        renderConfig.e = (int) ((8.0f * themeDensity) + 0.5f);
        renderConfig.b = (int) ((24.0f * themeDensity) + 0.5f);
        renderConfig.c = (int) ((4.0f * themeDensity) + 0.5f);
        renderConfig.d = (int) ((1.0f * themeDensity) + 0.5f);
        renderConfig.f = (int) ((1.0f * themeDensity) + 0.5f);
        renderConfig.g = (int) ((themeDensity * 4.0f) + 0.5f);
        G0.c_2 options = new G0.c_2();
        G0.e lookup = new G0.e(1);
        G0.e lookup2 = new G0.e(0);
        Iterator it2 = orderedPlugins.iterator();
        while (it2.hasNext()) {
            G0.a_2 plugin2 = (G0.a_2) it2.next();
            plugin2.e(registry);
            plugin2.g(renderConfig);
            plugin2.d(options);
            plugin2.h(lookup);
            plugin2.f(lookup2);
        }
        // Options get a copy, so later writes to renderConfig do not reach them.
        H0.e renderConfig2 = new H0.e();
        renderConfig2.a = renderConfig.a;
        renderConfig2.b = renderConfig.b;
        renderConfig2.c = renderConfig.c;
        renderConfig2.d = renderConfig.d;
        renderConfig2.e = renderConfig.e;
        renderConfig2.f = renderConfig.f;
        renderConfig2.g = renderConfig.g;
        Map unmodifiableMap = Collections.unmodifiableMap(lookup2.a);
        A0.f_2 spanFactories = new A0.f_2(5, unmodifiableMap);
        options.a = renderConfig2;
        options.g = spanFactories;
        // Defaults fill only the slots no plugin set.
        if (options.b == null) {
            options.b = new y0.e(6);
        }
        if (options.c == null) {
            options.c = new y0.e(11);
        }
        if (options.d == null) {
            options.d = new y0.e(4);
        }
        if (options.e == null) {
            options.e = new y0.e(8);
        }
        if (options.f == null) {
            options.f = new y0.e(7);
        }
        MarkdownSettings settings = new MarkdownSettings(options);
        TaggedPair visitorFactory = new TaggedPair(lookup, settings, 3);
        G0.d registry2 = new G0.d();
        ArrayList blockFactories = (ArrayList) registry.a;
        Set enabledBlockTypes = (LinkedHashSet) registry.d;
        LinkedHashSet defaultBlockTypes = o1.g_2.p;
        // Plugin block factories come first, then one default factory for each enabled type, in
        // the set's insertion order.
        ArrayList allFactories = new ArrayList();
        allFactories.addAll(blockFactories);
        Iterator it3 = enabledBlockTypes.iterator();
        while (it3.hasNext()) {
            allFactories.add(o1.g_2.q.get((Class) it3.next()));
        }
        registry2.a = allFactories;
        registry2.c = new s1.a_2();
        registry2.d = (ArrayList) registry.c;
        ArrayList delimiterProcessors = (ArrayList) (registry2.b = (ArrayList) registry.b);
        Map emptyMap = Collections.emptyMap();
        new o1.l_2(new TaggedPair(delimiterProcessors, emptyMap, 12));
        List unmodifiableList = Collections.unmodifiableList(orderedPlugins);
        G0.d registry3 = new G0.d();
        // render reads these same slots: a buffer type, b parser setup, c visitor factory, d
        // plugin list.
        registry3.a = bufferType;
        registry3.b = registry2;
        registry3.c = visitorFactory;
        registry3.d = unmodifiableList;
        this.holder = registry3;
    }

    @Override
    public boolean h(View view) {
        ((BottomSheetBehavior) this.holder).setState(this.themeResId);
        return true;
    }

    public MarkdownRenderer(int themeResId, ResultItem[] items) {
        this.themeResId = themeResId;
        this.holder = items;
    }

    public MarkdownRenderer(BottomSheetBehavior bottomSheetBehavior, int themeResId) {
        this.holder = bottomSheetBehavior;
        this.themeResId = themeResId;
    }
}
