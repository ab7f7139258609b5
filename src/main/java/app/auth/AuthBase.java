/*
 * A ViewModel base that gathers Rx subscriptions in one CompositeDisposable and reports failures
 * as ErrorBase values on a LiveData. handleError uses setValue, so it belongs on the main thread,
 * and onCleared disposes every subscription added so far.
 */
package app.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.network.ErrorBase;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AuthBase extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<ErrorBase> errors = new MutableLiveData<>();

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public final void handleError(int code, String message) {
        errors.setValue(new ErrorBase(code, message));
    }

    public final MutableLiveData<ErrorBase> getErrors() {
        return errors;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
