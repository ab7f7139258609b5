/*
 * Builds the OkHttp Authenticator by fetching the Application from its provider at get() time and
 * delegating to NetworkModule.provideAuthenticator; a null return throws NullPointerException.
 * Because AppComponent scopes it, one Authenticator is shared by both clients and by the
 * authenticated service.
 */
package app.di.network;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Authenticator;

public final class AuthenticatorFactory implements Factory<Authenticator> {
    public final NetworkModule module;
    public final Provider<Application> applicationProvider;

    public AuthenticatorFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Authenticator get() {
        Authenticator authenticator = (module.provideAuthenticator(applicationProvider.get()));
        Preconditions.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
        return authenticator;
    }
}
