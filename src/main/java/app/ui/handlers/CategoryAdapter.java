/*
 * Binds Category items into a RecyclerView list whose loading and item access come from
 * CallbackLoader. Each row is inflated from the item_category layout and wrapped in a
 * CategoryViewHolder, which writes the category name onto its button. After the parent binding
 * runs, that same button gets a click listener that reports the row back through the adapter's
 * callback.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.gtstore.R;

import app.auth.callback.CallbackLoader;
import app.dto.Category;
import app.scroll.BaseLoader;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends CallbackLoader {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseLoader.DownloadViewHolder holder = (BaseLoader.DownloadViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        // A new listener is attached on every bind. It holds the holder rather than the bound
        // position, so the position is read only when the click happens.
        itemView.findViewById(R.id.btnCategory).setOnClickListener(new CategoryItemClickListener(this, holder));
    }

    @Override
    public BaseLoader.DownloadViewHolder<Category> createHolder(View view, int viewType) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        return new CategoryViewHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_category;
    }

    public final class CategoryViewHolder extends BaseLoader.DownloadViewHolder {

        /**
         * The incoming item must be a non-null Category. A different type fails the cast, and null
         * fails the parameter check.
         */
        @Override
        public void bind(Object item) {
            Category category = (Category) item;
            Intrinsics.checkParameterIsNotNull(category, "data");
            Button button = (Button) itemView.findViewById(R.id.btnCategory);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnCategory");
            button.setText(category.name);
        }

        public CategoryViewHolder(View v) {
            super(v);
            Intrinsics.checkParameterIsNotNull(v, "view");
        }
    }
}
