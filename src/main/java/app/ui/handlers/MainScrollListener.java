/*
 * Endless-scroll listener tied to MainActivity. Only the third argument reaches the parent; the
 * LinearLayoutManager argument is not stored.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.gtstore.ui.MainActivity;

import app.scroll.EndlessScrollListener;

public final class MainScrollListener extends EndlessScrollListener {

    public final MainActivity activity;

    public MainScrollListener(MainActivity mainActivity, LinearLayoutManager linearLayoutManager, RecyclerView.LayoutManager manager) {
        super(manager);
        this.activity = mainActivity;
    }
}
