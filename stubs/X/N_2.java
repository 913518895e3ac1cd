package X;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.Adapter under its obfuscated name. The app's
 * adapters write a() (item count), b(position) (item id), c(holder, position) (bind) and d(parent)
 * (create); the real callbacks are routed to them. Field a is the observable (notify calls), field b
 * asks for stable ids.
 */
public abstract class N_2 extends RecyclerView.Adapter<l0_2> {
    public final Observers a = new Observers();
    public boolean b;

    public abstract int a();

    public long b(int position) {
        return RecyclerView.NO_ID;
    }

    public abstract void c(l0_2 holder, int position);

    public abstract l0_2 d(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final long getItemId(int position) {
        return b(position);
    }

    @Override
    public final void onBindViewHolder(l0_2 holder, int position) {
        c(holder, position);
    }

    @Override
    public final l0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return d(parent);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (b && !hasStableIds()) {
            setHasStableIds(true);
        }
        super.registerAdapterDataObserver(observer);
    }

    /** The adapter's observable: hasObservers, notifyDataSetChanged, notifyItemRangeChanged. */
    public final class Observers {
        public boolean a() {
            return hasObservers();
        }

        public void b() {
            notifyDataSetChanged();
        }

        public void d(Object payload, int start, int count) {
            notifyItemRangeChanged(start, count, payload);
        }
    }
}
