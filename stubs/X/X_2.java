package X;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutParams under its obfuscated name. */
public class X_2 extends RecyclerView.LayoutParams {
    public X_2(int width, int height) {
        super(width, height);
    }
}
