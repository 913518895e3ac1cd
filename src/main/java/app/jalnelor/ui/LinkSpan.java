/*
 * URLSpan that hands its URL to a callback on click instead of using the default link handling. It
 * draws link text in the renderer's themeResId color without an underline. The two mode values
 * behave the same.
 */
package app.jalnelor.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import app.markdown.MarkdownRenderer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LinkSpan extends URLSpan {

    public final int mode;
    public final Function1 callback;
    public final MarkdownRenderer theme;

    public LinkSpan(Function1 callback, MarkdownRenderer theme, String url, int mode) {
        super(url);
        this.mode = mode;
        this.callback = callback;
        this.theme = theme;
    }

    /**
     * super.onClick is not called, so the callback alone decides what a tap on the link does. Both
     * branches pass the span's URL string unchanged.
     */
    @Override
    public void onClick(View widget) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(widget, "widget");
                String url = this.getURL();
                Intrinsics.checkNotNullExpressionValue(url, "getURL(...)");
                this.callback.invoke(url);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(widget, "widget");
                String url = this.getURL();
                Intrinsics.checkNotNullExpressionValue(url, "getURL(...)");
                this.callback.invoke(url);
                break;
            }
        }
    }

    /**
     * Replaces URLSpan's default drawing: the paint color comes straight from themeResId and the
     * underline is turned off for every mode.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(paint, "paint");
                paint.setColor(this.theme.themeResId);
                paint.setUnderlineText(false);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(paint, "paint");
                paint.setColor(this.theme.themeResId);
                paint.setUnderlineText(false);
                break;
            }
        }
    }
}
