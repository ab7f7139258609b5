package app.auth;

import app.network.ApiService;
import app.network.Settings;

public class AuthHolder extends AuthBase {

    public Settings settings;

    public ApiService authService;

    public final ApiService getAuthService() {
        return authService;
    }
}
