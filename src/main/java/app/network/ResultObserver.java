/*
 * Adapts an RxJava Observer to two abstract callbacks. onNext unwraps the data field of an
 * ApiResponse and hands it to onSuccess. onError maps the failure to a numeric code and message
 * for showError. The pending reference holds the single upstream Disposable, so dispose and
 * isDisposed act on that subscription.
 */
package app.network;

import app.dto.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;

public abstract class ResultObserver<T> implements Observer<Object>, Disposable {
    public final AtomicReference<Disposable> pending = new AtomicReference<Disposable>();


    @Override
    public final void dispose() {
        DisposableHelper.dispose(pending);
    }

    @Override
    public final boolean isDisposed() {
        return pending.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        Class<?> observerClass = getClass();
        ObjectHelper.requireNonNull(disposable, "next is null");
        // Only one upstream is accepted; a second one is disposed and reported
        if (!pending.compareAndSet(null, disposable)) {
            disposable.dispose();
            // No violation is reported when the observer was already disposed, since a late
            // upstream is then simply dropped.
            if (pending.get() != DisposableHelper.DISPOSED) {
                String name = observerClass.getName();
                RxJavaPlugins.onError(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
        }
    }

    @Override
    public void onNext(Object response) {
        // Only the data field reaches onSuccess, and the cast to T is unchecked.
        onSuccess((T) ((ApiResponse) response).data);
    }

    @Override
    public void onError(Throwable e) {
        // Codes: 100 for HTTP 401, 102 for other HTTP errors, 101 for an unknown host or timeout,
        // and 103 otherwise, with the stack trace as the message. For example, a 500 response
        // yields 102 with the HTTP status message.
        int error = 103;
        String message;
        if (e instanceof HttpException) {
            error = ((HttpException) e).code() == 401 ? 100 : 102;
            message = ((HttpException) e).message();
        } else if (e instanceof UnknownHostException) {
            error = 101;
            message = e.getMessage();
            if (message == null) message = "";
        } else if (e instanceof SocketTimeoutException) {
            error = 101;
            message = e.getMessage();
            if (message == null) message = "";
        } else {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            message = writer.toString();
        }
        showError(error, message);
    }

    public abstract void showError(int code, String message);

    /**
     * Nothing happens on completion; results arrive only through onNext.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

}
