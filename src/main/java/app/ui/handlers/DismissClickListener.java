/*
 * Closes the MaterialDialog given at construction when the clicked view is tapped; that dialog is
 * the only state kept.
 */
package app.ui.handlers;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final com.afollestad.materialdialogs.MaterialDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
