/*
 * Sends the whole current text of the watched field into a PublishSubject on every change, empty
 * text included; subscribers only get values emitted after they subscribe.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.subjects.PublishSubject;

public final class SearchTextWatcher implements TextWatcher {
    public final PublishSubject<String> subject;

    public SearchTextWatcher(PublishSubject<String> subject) {
        this.subject = subject;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        subject.onNext(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
