package app.di.network;

/**
 * AppComponent implements this so ViewModels can receive it through Injector.inject.
 */
public interface Injectable {
    /**
     * Implemented by objects that receive the app component to inject themselves.
     */
    public interface Injector {
        void inject(Injectable injectable);
    }
}
