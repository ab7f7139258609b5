/*
 * When a dialog is dismissed, reports the row at the stored position to the download adapter's
 * callback, using action code 5.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import app.dto.AppItem;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final DownloadAdapter owner;
    public final int position;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (owner.callback != null) {
            owner.callback.onResult(position, owner.getItem(position), 5);
        }
    }

    /**
     * Only the adapter and position are kept. The item, views and progress bar passed in are
     * accepted but ignored.
     */
    public DismissHandler(DownloadAdapter adapter, int position, AppItem appInfo, View messageView,
            View contentView,
            ProgressBar progressBar) {
        super();
        this.owner = adapter;
        this.position = position;
    }
}
