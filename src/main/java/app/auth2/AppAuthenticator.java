package app.auth2;

import android.app.Application;
import android.util.Log;

import k.p.b.e_2;

import l.c;
import l.e0;
import l.h0;
import l.k0;

public final class AppAuthenticator implements c {

    public AppAuthenticator(Application app) {
        // The application is passed to e_2.d and not kept by this class.
        e_2.d(app, "app");
    }



    @Override
    public e0 a(k0 route, h0 response) {
        e_2.d(response, "response");
        Log.d("AppAuthenticator", "authen failed");
        // Counts the chain of prior responses; the count is not used further.
        int responseCount = 1;
        h0 priorResponse = response;
        while ((priorResponse = priorResponse.l_3) != null) {
            responseCount++;
        }
        // Always returns null, whatever the response chain holds; the route argument is never
        // read.
        return null;
    }


}
