package x;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** Stand-in for androidx.core.content.res.ResourcesCompat.FontCallback under its obfuscated name: h delivers the font. */
public abstract class b_2 extends ResourcesCompat.FontCallback {
    public void h(Typeface typeface) {
        onFontRetrieved(typeface);
    }
}
