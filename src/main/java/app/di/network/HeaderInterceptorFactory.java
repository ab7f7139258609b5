/*
 * Supplies the header interceptor for both OkHttp clients. get() calls
 * NetworkModule.provideHeaderInterceptor and throws NullPointerException on a null result;
 * AppComponent's scoping makes the two clients share one instance.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class HeaderInterceptorFactory implements Factory<Interceptor> {
    public final NetworkModule module;

    public HeaderInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        Interceptor interceptor = (module.provideHeaderInterceptor());
        Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
        return interceptor;
    }
}
