/*
 * A RecyclerView adapter base over one mutable list. Subclasses give a layout id and a holder per
 * view type. onCreateViewHolder inflates that layout into the parent without attaching it and
 * hands the view to createHolder. onBindViewHolder casts each holder to DownloadViewHolder and
 * passes it the item at its position. setItems copies the new list in and redraws all rows, while
 * addItems appends and announces only the added range.
 */
package app.scroll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoader<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    public abstract DownloadViewHolder<T> createHolder(View view, int viewType);

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        // Taken before adding: with 5 items and 3 new ones, positions 5 to 7 are announced.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createHolder(view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DownloadViewHolder<T>) holder).bind(getItem(position));
    }

    public abstract static class DownloadViewHolder<T> extends RecyclerView.ViewHolder {
        public DownloadViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }
}
