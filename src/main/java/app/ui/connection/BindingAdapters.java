package app.ui.connection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Adapters that bind list rows inflated from one layout.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /**
     * A RecyclerView adapter whose rows are the given layout; subclasses fill a row in bindView.
     */
    public abstract static class LayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int layoutRes;
        /** The owner the rows' bindings observe with; held weakly. */
        public WeakReference<LifecycleOwner> lifecycleOwner;

        public LayoutAdapter(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public abstract void bindView(View view, int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView(holder.itemView, position);
        }
    }
}
