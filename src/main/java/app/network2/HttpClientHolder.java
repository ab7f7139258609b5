package app.network2;

import o.f0;

public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();
    /**
     * Mutable static field that stays null until some caller assigns it.
     */
    public static f0 client;
}
