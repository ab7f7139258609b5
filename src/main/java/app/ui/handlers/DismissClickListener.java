package app.ui.handlers;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final g.a.a.g_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(g.a.a.g_2 dialog) {
        super();
        this.dialog = dialog;
    }
}
