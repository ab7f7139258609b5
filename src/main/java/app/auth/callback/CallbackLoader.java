/*
 * Extends the base loader with a public callback that receives position, data and action.
 */
package app.auth.callback;

import app.scroll.BaseLoader;

public abstract class CallbackLoader<T> extends BaseLoader<T> {
    public Callback<T> callback;

    public interface Callback<T> {
        void onResult(int position, T data, int action);
    }
}
