/*
 * Builds every network object in the graph: two OkHttp clients sharing cache, timeouts,
 * authenticator and interceptors, and two Gson/RxJava2 Retrofit instances on the same base URL. It
 * also creates the two service interfaces from those Retrofit instances. The authenticated client
 * adds an auth-header interceptor and a one-request dispatcher. Apart from one constant, the
 * module keeps no state: each call builds fresh objects, and the factories wrapped by AppComponent
 * decide how often those calls run.
 */
package app.di.network;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.auth2.AppAuthenticator;
import app.network.ApiService;
import app.network.AppState;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {

    /**
     * Used in seconds for both the connect and read timeouts of both clients; the write timeout
     * keeps OkHttp's default.
     */
    private static final long SERVER_TIMEOUT_DURATION = 30L;


    public final Retrofit provideAuthRetrofit(OkHttpClient okHttpClient){
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The base URL is read each time a Retrofit is built. Since AppComponent caches the
        // Retrofit, a later change in AppState does not reach an instance that is already built.
        builder.baseUrl(AppState.Companion.getBaseUrl());
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        return retrofit;
    }

    public final Retrofit provideNoAuthRetrofit(OkHttpClient okHttpClient){
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(AppState.Companion.getBaseUrl());
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        return retrofit;
    }

    public final OkHttpClient provideAuthOkHttpClient(Authenticator auth, Cache ca, Interceptor log, Interceptor header,Interceptor auth_header){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        // At most one asynchronous call runs at a time on this client, and further enqueued calls
        // wait in the dispatcher queue. Synchronous execute() calls are not counted against this
        // limit.
        dispatcher.setMaxRequests(1);
        builder.cache(ca);
        builder.connectTimeout(SERVER_TIMEOUT_DURATION, TimeUnit.SECONDS);
        builder.readTimeout(SERVER_TIMEOUT_DURATION, TimeUnit.SECONDS);
        builder.authenticator(auth);
        // Application interceptors run in the order added: the auth-header interceptor sees the
        // request first and the logger last, so the logger records what the other two produced.
        builder.addInterceptor(auth_header);
        builder.addInterceptor(header);
        builder.addInterceptor(log);
        builder.dispatcher(dispatcher);
        return new OkHttpClient(builder);
    }

    public final OkHttpClient provideNoAuthOkHttpClient(Authenticator auth,Cache ca,Interceptor log,Interceptor header){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(ca);
        builder.connectTimeout(SERVER_TIMEOUT_DURATION, TimeUnit.SECONDS);
        builder.readTimeout(SERVER_TIMEOUT_DURATION, TimeUnit.SECONDS);
        builder.authenticator(auth);
        // Same chain as the authenticated client, minus the auth-header interceptor, and with
        // OkHttp's default dispatcher, so calls are not limited to one at a time.
        builder.addInterceptor(header);
        builder.addInterceptor(log);
        return new OkHttpClient(builder);
    }

    public final ApiService provideAuthService(Retrofit retrofit,Authenticator auth){
        final ApiService authService = retrofit.create(ApiService.class);
        // The Authenticator learns of the service only after it is created, because the
        // Authenticator must already exist to build the client the service runs on. Any other
        // Authenticator type is left unlinked.
        if(auth instanceof AppAuthenticator){
           ((AppAuthenticator) auth).setServiceNet(authService);
        }
        return authService;
    }

    public final ApiService.NoAuth provideNoAuthService(Retrofit retrofitNoAuth){
        return retrofitNoAuth.create(ApiService.NoAuth.class);
    }

    public final Authenticator provideAuthenticator(Application application){
        return new AppAuthenticator(application);
    }



    public final Cache provideCache(Application application){
        File file = application.getCacheDir();
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most this cache may store in the app's cache
        // directory before evicting entries.
        return new Cache(file,10*1024*1024L);
    }

    public final Interceptor provideLoggingInterceptor(){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs each request's method and URL and each response's code, never the headers or
        // bodies that carry tokens and user data.
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }

    public final Interceptor provideHeaderInterceptor(){
        return new HeaderInterceptor();
    }

    public final Interceptor provideAuthHeaderInterceptor(){
        return new AuthHeaderInterceptor();
    }
}
