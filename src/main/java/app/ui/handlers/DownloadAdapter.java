/*
 * Adapter for app rows, each inflated from item_app. Every holder gives its five action buttons an
 * ActionClickListener with the button's index, the adapter and the holder itself. bind fills in
 * name and version, then chooses the visible buttons from AppUtils.checkVersion and from whether
 * <name>.apk exists in the download folder, and always hides the progress view.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalretra.gtstore.R;
import com.jalretra.gtstore.ui.MainActivity;

import java.io.File;

import app.auth.callback.CallbackLoader;
import app.dto.AppItem;
import app.util.AppUtils;
import unnamed.ActionClickListener;

public final class DownloadAdapter extends CallbackLoader<AppItem> {
    public final MainActivity activity;
    public MaterialDialog dialog;

    public DownloadAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_app;
    }

    @Override
    public DownloadViewHolder<AppItem> createHolder(View view, int viewType) {
        return new AppViewHolder(view);
    }

    public final class AppViewHolder extends DownloadViewHolder<AppItem> {
        public AppViewHolder(View view) {
            super(view);
            // A button's array position is the action number passed to ActionClickListener, so
            // reordering changes what each button sends.
            int[] buttons = {R.id.btnOpen, R.id.btnUninstall, R.id.btnInstall, R.id.btnUpdate, R.id.btnDownload};
            for (int action = 0; action < buttons.length; action++) {
                view.findViewById(buttons[action]).setOnClickListener(new ActionClickListener(action, DownloadAdapter.this, this));
            }
        }

        @Override
        public void bind(AppItem item) {
            ((TextView) itemView.findViewById(R.id.tvName)).setText(item.name);
            ((TextView) itemView.findViewById(R.id.tvVersion)).setText(item.version);
            // As DownloadsTest shows, 1 means installed at this version, 2 installed at another
            // version and 3 not installed; a null package name is checked as "". So state 1 shows
            // Open and Uninstall, 2 shows Update and Uninstall, and 3 shows Install when the apk
            // is present or else Download.
            int state = AppUtils.INSTANCE.checkVersion(item.packageName != null ? item.packageName : "", item.version);
            boolean downloaded = new File(AppUtils.INSTANCE.getDownloadDir(itemView.getContext()), item.name + ".apk").exists();
            show(R.id.btnOpen, state == 1);
            show(R.id.btnUninstall, state != 3);
            show(R.id.btnUpdate, state == 2);
            show(R.id.btnInstall, state == 3 && downloaded);
            show(R.id.btnDownload, state == 3 && !downloaded);
            show(R.id.constraintProgress, false);
        }

        private void show(int id, boolean visible) {
            itemView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
