/*
 * Singleton holding a shared static Retrofit reference, which is null until assigned.
 */
package app.network2;

import retrofit2.Retrofit;

public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();
    public static Retrofit retrofit;
}
