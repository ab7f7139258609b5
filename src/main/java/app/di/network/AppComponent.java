/*
 * Assembles the app's object graph by hand. The constructor wraps each factory in DoubleCheck, so
 * every dependency is created lazily on its first get() and then reused for the life of the
 * component. Two chains come out of it: an authenticated one (client, Retrofit, ApiService) and a
 * no-auth one (client, Retrofit, ApiService.NoAuth). Both share one Application, Authenticator,
 * Cache, logger and header interceptor. Both services feed a members injector for MainViewModel.
 * Callers obtain an instance through builder(), supply an ApplicationModule, then call build().
 */
package app.di.network;

import android.app.Application;
import app.ui.handlers.MainViewModel;
import app.ui.handlers.MainViewModelMembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import app.network.ApiService;

public final class AppComponent implements Injectable {
    public Provider<Application> applicationProvider;
    public Provider<Authenticator> authenticatorProvider;
    public Provider<Cache> cacheProvider;
    public Provider<Interceptor> loggerProvider;
    public Provider<Interceptor> authHeaderProvider;
    public Provider<Interceptor> headerProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<ApiService> authServiceProvider;
    public Provider<OkHttpClient> noAuthOkHttpClientProvider;
    public Provider<Retrofit> noAuthRetrofitProvider;
    public Provider<ApiService.NoAuth> noAuthServiceProvider;
    public MembersInjector<MainViewModel> injector;

    /**
     * Fields are assigned in dependency order because each factory captures the provider fields it
     * needs when it is constructed. Moving an assignment above one of its dependencies would hand
     * that factory a null provider. No network object is built here, only providers.
     */
    private AppComponent(Builder builder) {
        this.applicationProvider =
                DoubleCheck.provider(new ApplicationProvider(builder.applicationModule));
        this.authenticatorProvider =
                DoubleCheck.provider(
                        new AuthenticatorFactory(builder.networkModule, applicationProvider));
        this.cacheProvider =
                DoubleCheck.provider(new CacheFactory(builder.networkModule, applicationProvider));
        this.loggerProvider =
                DoubleCheck.provider(new LoggingInterceptorFactory(builder.networkModule));
        this.authHeaderProvider =
                DoubleCheck.provider(new AuthHeaderInterceptorFactory(builder.networkModule));
        this.headerProvider =
                DoubleCheck.provider(new HeaderInterceptorFactory(builder.networkModule));
        // Logger, header and auth header are all Interceptor providers and bind by position only,
        // so swapping two of them here would still compile.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        new OkHttpClientFactory(
                                builder.networkModule,
                                authenticatorProvider,
                                cacheProvider,
                                loggerProvider,
                                headerProvider,
                                authHeaderProvider));
        this.retrofitProvider =
                DoubleCheck.provider(new AuthRetrofitFactory(builder.networkModule, okHttpClientProvider));
        this.authServiceProvider =
                DoubleCheck.provider(
                        new AuthServiceFactory(builder.networkModule, retrofitProvider, authenticatorProvider));
        this.noAuthOkHttpClientProvider =
                DoubleCheck.provider(
                        new NoAuthOkHttpClientFactory(
                                builder.networkModule,
                                authenticatorProvider,
                                cacheProvider,
                                loggerProvider,
                                headerProvider));
        this.noAuthRetrofitProvider =
                DoubleCheck.provider(
                        new NoAuthRetrofitFactory(builder.networkModule, noAuthOkHttpClientProvider));
        this.noAuthServiceProvider =
                DoubleCheck.provider(
                        new NoAuthServiceFactory(builder.networkModule, noAuthRetrofitProvider));
        // MainViewModel receives both services only through this injector, which is given the
        // scoped providers rather than built services.
        this.injector = new MainViewModelMembersInjector(authServiceProvider, noAuthServiceProvider);
    }


    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ApplicationModule applicationModule;
        public NetworkModule networkModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = applicationModule;
            return this;
        }

        /**
         * applicationModule is not checked here. It must be set before build(), because
         * ApplicationProvider reads from it when the Application is first needed. If networkModule
         * is still null, a default NetworkModule is created.
         */
        public AppComponent build() {
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            return new AppComponent(this);
        }
    }

}
