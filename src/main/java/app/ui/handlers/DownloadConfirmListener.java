/*
 * Checks a PIN typed into a download dialog against the item's pin and starts the download on a
 * match. A match swaps the dialog body for a spinning progress bar, sends the adapter's item at
 * the stored position as JSON to DownloadServices, and then dismisses the dialog. A mismatch shows
 * an error under the field and leaves the dialog open for another try.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.ProgressBar;

import com.jalretra.gtstore.services.DownloadServices;
import com.jalretra.gtstore.widget.VectorSupportEditText;
import com.jalretra.gtstore.widget.VectorSupportTextView;

import app.dto.AppItem;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DownloadConfirmListener implements View.OnClickListener {

    public final VectorSupportEditText passwordInput;
    public final VectorSupportTextView messageView;
    public final MaterialDialog dialog;
    public final DownloadAdapter adapter;
    public final int position;
    public final AppItem appInfo;
    public final View contentView;
    public final View loadingView;
    public final ProgressBar progressBar;

    @Override
    public final void onClick(View view) {
        Editable text = passwordInput.getText();
        // The text is trimmed and then stripped of all spaces, so " 12 34 " compares as "1234". A
        // null Editable turns into the four-letter string "null" through String.valueOf.
        String s = String.valueOf(text != null ? StringsKt.trim(text) : null);
        // areEqual tolerates null, and s is never null, so an item with a null pin never matches.
        if (Intrinsics.areEqual(StringsKt.replace(s, " ", "", false), appInfo.pin)) {
            messageView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            Context context = view.getContext();
            Intent serviceIntent = new Intent(context, DownloadServices.class);
            // Đặt action phù hợp
            serviceIntent.setAction("com.jalretra.gtstore.ACTION_DOWNLOAD");
            // Đính kèm thông tin của item dưới dạng JSON
            serviceIntent.putExtra("json", AppUtils.INSTANCE.getGson().toJson(adapter.getItem(position)));
            view.getContext().startService(serviceIntent);
            // The dialog is dismissed only after the service is started. Dismissing it also fires
            // any dismiss listener attached to the dialog.
            dialog.dismiss();
            return;
        }
        // A wrong PIN keeps the input as typed and only reveals the error text. The message says
        // the password is incorrect.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("Mật khẩu không đúng!");
    }

    public DownloadConfirmListener(VectorSupportEditText editText, VectorSupportTextView textView, MaterialDialog dialog, DownloadAdapter adapter,
            int position, AppItem appInfo, View contentView, View loadingView, ProgressBar progressBar) {
        super();
        this.passwordInput = editText;
        this.messageView = textView;
        this.dialog = dialog;
        this.adapter = adapter;
        this.position = position;
        this.appInfo = appInfo;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
    }
}
