package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** Stand-in for androidx.appcompat.widget.AppCompatImageButton under its obfuscated name. */
public class w_2 extends AppCompatImageButton {
    public w_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
