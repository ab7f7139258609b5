/*
 * Builds the authenticated OkHttp client from five providers: authenticator, cache, logger, header
 * and auth header. Each is resolved at get() time and passed to
 * NetworkModule.provideAuthOkHttpClient; a null client throws NullPointerException. AppComponent
 * scopes this factory, so the Retrofit and service built above it share one client.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    public final NetworkModule module;
    public final Provider<Authenticator> authenticatorProvider;
    public final Provider<Cache> cacheProvider;
    public final Provider<Interceptor> loggerProvider;
    public final Provider<Interceptor> headerProvider;
    public final Provider<Interceptor> authHeaderProvider;

    public OkHttpClientFactory(
            NetworkModule module,
            Provider<Authenticator> authenticatorProvider,
            Provider<Cache> cacheProvider,
            Provider<Interceptor> loggerProvider,
            Provider<Interceptor> headerProvider,
            Provider<Interceptor> authHeaderProvider) {
        this.module = module;
        this.authenticatorProvider = authenticatorProvider;
        this.cacheProvider = cacheProvider;
        this.loggerProvider = loggerProvider;
        this.headerProvider = headerProvider;
        this.authHeaderProvider = authHeaderProvider;
    }

    @Override
    public OkHttpClient get() {
        // Logger, header and auth header share the type Interceptor and bind by position alone.
        // Swapping two of these arguments still compiles and silently reorders the interceptor
        // chain.
        OkHttpClient client =
                (module.provideAuthOkHttpClient(
                        authenticatorProvider.get(),
                        cacheProvider.get(),
                        loggerProvider.get(),
                        headerProvider.get(),
                        authHeaderProvider.get()));
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
