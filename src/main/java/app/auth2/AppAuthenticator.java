package app.auth2;

import android.app.Application;
import android.util.Log;

import app.network.ApiService;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class AppAuthenticator implements Authenticator {

    public ApiService serviceNet;

    public AppAuthenticator(Application app) {
        // The application is only checked for null, not kept by this class.
        Intrinsics.checkParameterIsNotNull(app, "app");
    }



    @Override
    public Request authenticate(Route route, Response response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.d("AppAuthenticator", "authen failed");
        // Counts the chain of prior responses; the count is not used further.
        int responseCount = 1;
        Response priorResponse = response;
        while ((priorResponse = priorResponse.priorResponse()) != null) {
            responseCount++;
        }
        // Always returns null, whatever the response chain holds; the route argument is never
        // read.
        return null;
    }

    public void setServiceNet(ApiService serviceNet) {
        this.serviceNet = serviceNet;
    }
}
