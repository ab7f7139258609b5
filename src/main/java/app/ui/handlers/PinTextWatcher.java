/*
 * Keeps the given check view enabled only while the watched text is non-empty, rechecking after
 * every edit; the other two callbacks do nothing.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalretra.gtstore.widget.VectorSupportTextView;

public final class PinTextWatcher implements TextWatcher {
    public final VectorSupportTextView tvCheck;

    public PinTextWatcher(VectorSupportTextView tvCheck) {
        this.tvCheck = tvCheck;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        tvCheck.setEnabled(s.length() > 0);
    }
}
