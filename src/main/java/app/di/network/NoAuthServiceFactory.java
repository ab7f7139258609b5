/*
 * Creates the ApiService.NoAuth interface from the no-auth Retrofit via
 * NetworkModule.provideNoAuthService, throwing NullPointerException on null. Unlike the
 * authenticated service it is not linked to the Authenticator, though the client beneath it still
 * carries that same Authenticator.
 */
package app.di.network;

import app.network.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NoAuthServiceFactory implements Factory<ApiService.NoAuth> {
    public final NetworkModule module;
    public final Provider<Retrofit> noAuthRetrofitProvider;

    public NoAuthServiceFactory(
            NetworkModule module, Provider<Retrofit> noAuthRetrofitProvider) {
        this.module = module;
        this.noAuthRetrofitProvider = noAuthRetrofitProvider;
    }

    @Override
    public ApiService.NoAuth get() {
        ApiService.NoAuth service = (module.provideNoAuthService(noAuthRetrofitProvider.get()));
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
