/*
 * Click listener that dismisses the MaterialDialog passed to it, for buttons inside custom dialogs
 * whose auto-dismiss is turned off.
 */
package com.jalretra.gtstore.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
