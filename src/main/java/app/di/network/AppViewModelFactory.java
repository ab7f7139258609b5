/*
 * Creates ViewModels through the default no-argument construction. Any instance that implements
 * Injectable.Injector is passed the application's component through inject before it is returned;
 * other ViewModels are returned untouched.
 */
package app.di.network;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.jalretra.gtstore.app.MyApp;

public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final MyApp application;

    public AppViewModelFactory(MyApp application) {
        this.application = application;
    }

    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        T t = super.create(modelClass);
        if (t instanceof Injectable.Injector) {
            ((Injectable.Injector) t).inject(application.getAppComponent());
        }
        return t;
    }
}
