package app.ui.handlers;

import app.auth.AuthHolder;
import app.network.AuthService;
import app.network.NoAuthService;

public final class MainViewModelMembersInjector implements h.b<MainViewModel> {

    public final j.a.a<NoAuthService> repositoryProvider;
    public final j.a.a<AuthService> apiProvider;

    public MainViewModelMembersInjector(j.a.a<NoAuthService> repositoryProvider, j.a.a<AuthService> apiProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
    }

    public void a(Object modelInstance) {
        AuthHolder member = (MainViewModel) modelInstance;
        if (member == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        member.settings = repositoryProvider.get();
        member.authService = apiProvider.get();
    }
}
