package i;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in for androidx.appcompat.widget.AppCompatImageView under its obfuscated name. */
public class y_2 extends AppCompatImageView {
    public y_2(Context context) {
        super(context);
    }
}
