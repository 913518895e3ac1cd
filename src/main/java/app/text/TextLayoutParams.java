/*
 * Captures the layout-relevant parts of a PrecomputedText.Params so two parameter sets can be
 * compared and hashed: the paint, text direction, break strategy and hyphenation frequency. equals
 * decides compatibility from individual paint properties rather than from TextPaint identity.
 * hashCode draws on a subset of those same properties, so equal instances hash alike.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;

    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams other = (TextLayoutParams) obj;
        // The integer checks run first, so these mismatches return before any paint getter is
        // called.
        if (this.breakStrategy != other.breakStrategy || this.hyphenationFrequency != other.hyphenationFrequency) {
            return false;
        }
        // Floats are compared with ==, so a NaN value never matches itself, and 0.0 equals -0.0.
        if (!(this.textPaint.getTextSize() == other.textPaint.getTextSize()) || !(this.textPaint.getTextScaleX() == other.textPaint.getTextScaleX()) || !(this.textPaint.getTextSkewX() == other.textPaint.getTextSkewX())) {
            return false;
        }
        // TextUtils.equals treats two null font feature settings as equal.
        if (!(this.textPaint.getLetterSpacing() == other.textPaint.getLetterSpacing()) || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), other.textPaint.getFontFeatureSettings()) || this.textPaint.getFlags() != other.textPaint.getFlags() || this.textPaint.isElegantTextHeight() != other.textPaint.isElegantTextHeight()) {
            return false;
        }
        if (!this.textPaint.getTextLocales().equals(other.textPaint.getTextLocales())) {
            return false;
        }
        // A typeface may be null on either side: two nulls match, and a null against a non-null
        // typeface does not.
        if (this.textPaint.getTypeface() == null) {
            if (other.textPaint.getTypeface() != null) {
                return false;
            }
        } else if (!this.textPaint.getTypeface().equals(other.textPaint.getTypeface())) {
            return false;
        }
        // Text direction heuristics are compared by reference (==), not with equals.
        return this.textDirection == other.textDirection;
    }

    @Override
    public final int hashCode() {
        // Font feature settings are left out of the hash. Instances that differ only there share a
        // hash, but the equals/hashCode contract still holds.
        return Objects.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // toString also prints font variation settings, which neither equals nor hashCode
        // examines.
        sb.append("textSize=" + this.textPaint.getTextSize());
        sb.append(", textScaleX=" + this.textPaint.getTextScaleX());
        sb.append(", textSkewX=" + this.textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + this.textPaint.getTextLocales());
        sb.append(", typeface=" + this.textPaint.getTypeface());
        sb.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
