package com.jalretra.gtstore.ui;

import android.view.View;

import g.a.a.g_2;

public final class DismissClickListener implements View.OnClickListener {
    public final g_2 dialog;

    public DismissClickListener(g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
