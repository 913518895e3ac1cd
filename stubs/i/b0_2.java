package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in for androidx.appcompat.widget.AppCompatTextView under its obfuscated name. */
public class b0_2 extends AppCompatTextView {
    public b0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
