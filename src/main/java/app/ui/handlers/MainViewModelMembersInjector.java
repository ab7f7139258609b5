/*
 * Dagger members injector that fills the two service fields a MainViewModel inherits from
 * AuthHolder. It asks each provider for a value on every injectMembers call.
 */
package app.ui.handlers;

import app.auth.AuthHolder;
import app.network.ApiService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainViewModelMembersInjector implements MembersInjector<MainViewModel> {

    public final Provider<ApiService.NoAuth> noAuthServiceProvider;
    public final Provider<ApiService> apiProvider;

    public MainViewModelMembersInjector(Provider<ApiService> apiProvider, Provider<ApiService.NoAuth> noAuthServiceProvider) {
        this.noAuthServiceProvider = noAuthServiceProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * A null model fails at once with an explicit message, instead of failing later on field
     * access.
     */
    public void injectMembers(MainViewModel modelInstance) {
        AuthHolder member = modelInstance;
        if (member == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        member.noAuthService = noAuthServiceProvider.get();
        member.authService = apiProvider.get();
    }
}
