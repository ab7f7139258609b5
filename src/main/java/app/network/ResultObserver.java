package app.network;

import app.dto.ApiResponse;

import g.f.b.s.h_2;

import i.a.j_2;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import o.l_2;

public abstract class ResultObserver implements j_2, Disposable {
    public final AtomicReference<Disposable> pending = new AtomicReference<Disposable>();


    @Override
    public final void dispose() {
        DisposableHelper.dispose(pending);
    }

    @Override
    public final void a(Disposable disposable) {
        Class<?> observerClass = getClass();
        ObjectHelper.requireNonNull(disposable, "next is null");
        // Only one upstream is accepted; a second one is disposed and reported
        if (!pending.compareAndSet(null, disposable)) {
            disposable.dispose();
            if (pending.get() != DisposableHelper.DISPOSED) {
                String name = observerClass.getName();
                h_2.b(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
        }
    }

    @Override
    public void a(Object response) {
        onSuccess(((ApiResponse) response).data);
    }

    @Override
    public void a(Throwable e) {
        int error = 103;
        String message;
        if (e instanceof l_2) {
            error = ((l_2) e).b == 401 ? 100 : 102;
            message = ((l_2) e).c;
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

    public abstract void onSuccess(Object data);

}
