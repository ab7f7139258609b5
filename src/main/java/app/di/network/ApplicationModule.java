/*
 * Holds the Application given at construction and hands it to ApplicationProvider through
 * application().
 */
package app.di.network;

import android.app.Application;

public final class ApplicationModule {

    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    Application application() {
        return application;
    }
}
