package X;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder under its obfuscated name. */
public abstract class l0_2 extends RecyclerView.ViewHolder {
    public l0_2(View itemView) {
        super(itemView);
    }
}
