/*
 * Supplies the HTTP logging interceptor from NetworkModule, throwing NullPointerException if it
 * returns null. Under AppComponent's scoping, one logger instance is added to both the
 * authenticated and the no-auth client.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class LoggingInterceptorFactory implements Factory<Interceptor> {
    public final NetworkModule module;

    public LoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        Interceptor interceptor = (module.provideLoggingInterceptor());
        Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
        return interceptor;
    }
}
