/*
 * Builds the authenticated Retrofit by pulling the client from its provider and handing it to
 * NetworkModule.provideAuthRetrofit; a null result fails with NullPointerException. Each get()
 * builds a new Retrofit, so sharing one instance depends on the DoubleCheck wrapping in
 * AppComponent.
 */
package app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AuthRetrofitFactory implements Factory<Retrofit> {
    public final NetworkModule module;
    public final Provider<OkHttpClient> okHttpClientProvider;

    public AuthRetrofitFactory(
            NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        Retrofit retrofit = (module.provideAuthRetrofit(okHttpClientProvider.get()));
        Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
