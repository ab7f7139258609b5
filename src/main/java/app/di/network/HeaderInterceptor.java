/*
 * Copies each request with its original method and body via newBuilder(), then proceeds with the
 * copy and returns the chain's response unchanged.
 */
package app.di.network;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    @Override public final Response intercept(Chain it) throws IOException {
        Request request = it.request();
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        return it.proceed(builder.build());
    }
}
