/*
 * Holds two API service handles, one unauthenticated and one authenticated, exposing only the
 * authenticated one through a getter.
 */
package app.auth;

import app.network.ApiService;

public class AuthHolder extends AuthBase {

    public ApiService.NoAuth noAuthService;

    public ApiService authService;

    public final ApiService getAuthService() {
        return authService;
    }
}
