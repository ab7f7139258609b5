/*
 * Produces the authenticated ApiService from two providers: the Retrofit it is created on, and the
 * Authenticator that NetworkModule links it to. Both are the scoped providers from AppComponent,
 * so the Authenticator given here is the same instance installed in both OkHttp clients. A null
 * service fails with NullPointerException.
 */
package app.di.network;

import app.network.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Authenticator;
import retrofit2.Retrofit;

public final class AuthServiceFactory implements Factory<ApiService> {
    public final NetworkModule module;
    public final Provider<Retrofit> retrofitProvider;
    public final Provider<Authenticator> authenticatorProvider;

    public AuthServiceFactory(
            NetworkModule module,
            Provider<Retrofit> retrofitProvider,
            Provider<Authenticator> authenticatorProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.authenticatorProvider = authenticatorProvider;
    }

    @Override
    public ApiService get() {
        ApiService authService =
                (module.provideAuthService(retrofitProvider.get(), authenticatorProvider.get()));
        Preconditions.checkNotNull(authService, "Cannot return null from a non-@Nullable @Provides method");
        return authService;
    }
}
