package recycler;

import android.view.View;

/** Stand-in for RecyclerView.ViewHolder under another name: the same holder base as X.l0_2. */
public abstract class BaseHolder extends X.l0_2 {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
