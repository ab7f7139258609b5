/*
 * Supplies the Application held by an ApplicationModule. get() re-reads the module on each call
 * and throws NullPointerException if it holds null, so a missing Application fails at first use
 * rather than at build time.
 */
package app.di.network;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
    public final ApplicationModule module;

    public ApplicationProvider(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        Application application = (module.application());
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }
}
