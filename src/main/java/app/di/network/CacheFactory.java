/*
 * Creates the HTTP response cache for the Application's cache directory via
 * NetworkModule.provideCache, rejecting a null result with NullPointerException. Scoping in
 * AppComponent makes both OkHttp clients share this single Cache instance.
 */
package app.di.network;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
    public final NetworkModule module;
    public final Provider<Application> applicationProvider;

    public CacheFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        Cache cache = (module.provideCache(applicationProvider.get()));
        Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }
}
