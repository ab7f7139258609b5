/*
 * Builds the Retrofit for unauthenticated calls on the client from noAuthOkHttpClientProvider via
 * NetworkModule.provideNoAuthRetrofit, throwing NullPointerException on null. It uses the same
 * base URL and converters as the authenticated Retrofit; only the underlying client differs.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NoAuthRetrofitFactory implements Factory<Retrofit> {
    public final NetworkModule module;
    public final Provider<OkHttpClient> noAuthOkHttpClientProvider;

    public NoAuthRetrofitFactory(
            NetworkModule module, Provider<OkHttpClient> noAuthOkHttpClientProvider) {
        this.module = module;
        this.noAuthOkHttpClientProvider = noAuthOkHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        Retrofit retrofit = (module.provideNoAuthRetrofit(noAuthOkHttpClientProvider.get()));
        Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
