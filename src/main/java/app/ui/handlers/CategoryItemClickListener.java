/*
 * Turns a click on a category row into a callback on the adapter, passing the row's current
 * position, the item at that position and the action code -1.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.scroll.BaseLoader;

public final class CategoryItemClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final BaseLoader.DownloadViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The position is read at click time. NO_POSITION means the row is being removed or laid
        // out again, so the click is dropped.
        int position = this.holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.callback != null) {
            adapter.callback.onResult(position, adapter.getItem(position), -1);
        }
    }

    public CategoryItemClickListener(CategoryAdapter adapter, BaseLoader.DownloadViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }
}
