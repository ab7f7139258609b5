/*
 * Each get() asks NetworkModule for a new AuthHeaderInterceptor and throws NullPointerException if
 * the module returns null. AppComponent wraps this factory in DoubleCheck so the interceptor is
 * built only once.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class AuthHeaderInterceptorFactory implements Factory<Interceptor> {
    public final NetworkModule module;

    public AuthHeaderInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        Interceptor interceptor = (module.provideAuthHeaderInterceptor());
        Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
        return interceptor;
    }
}
