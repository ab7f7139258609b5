/*
 * Builds the no-auth OkHttp client. It fetches the authenticator, cache, logger and header
 * interceptor from their providers and passes them to NetworkModule.provideNoAuthOkHttpClient; a
 * null client throws NullPointerException. It takes no auth-header provider, which is the only
 * input that separates it from OkHttpClientFactory.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NoAuthOkHttpClientFactory implements Factory<OkHttpClient> {
    public final NetworkModule module;
    public final Provider<Authenticator> authenticatorProvider;
    public final Provider<Cache> cacheProvider;
    public final Provider<Interceptor> loggerProvider;
    public final Provider<Interceptor> headerProvider;

    public NoAuthOkHttpClientFactory(
            NetworkModule module,
            Provider<Authenticator> authenticatorProvider,
            Provider<Cache> cacheProvider,
            Provider<Interceptor> loggerProvider,
            Provider<Interceptor> headerProvider) {
        this.module = module;
        this.authenticatorProvider = authenticatorProvider;
        this.cacheProvider = cacheProvider;
        this.loggerProvider = loggerProvider;
        this.headerProvider = headerProvider;
    }

    @Override
    public OkHttpClient get() {
        // Providers are called in argument order, so when nothing exists yet the Authenticator,
        // and through it the Application, is built first. Logger and header are both Interceptor
        // and bind by position only.
        OkHttpClient client =
                (module.provideNoAuthOkHttpClient(
                        authenticatorProvider.get(),
                        cacheProvider.get(),
                        loggerProvider.get(),
                        headerProvider.get()));
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
