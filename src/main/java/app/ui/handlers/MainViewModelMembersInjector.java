package app.ui.handlers;

import app.auth.AuthHolder;
import app.network.ApiService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainViewModelMembersInjector implements MembersInjector<MainViewModel> {

    public final Provider<ApiService.NoAuth> repositoryProvider;
    public final Provider<ApiService> apiProvider;

    public MainViewModelMembersInjector(Provider<ApiService> apiProvider, Provider<ApiService.NoAuth> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
    }

    public void injectMembers(MainViewModel modelInstance) {
        AuthHolder member = modelInstance;
        if (member == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        member.settings = repositoryProvider.get();
        member.authService = apiProvider.get();
    }
}
