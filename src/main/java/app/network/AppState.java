/*
 * Keeps the base URL in a static field; session and Companion refer to the same Session object,
 * whose accessors read and write that field.
 */
package app.network;

public final class AppState {
    public static String baseUrl = "";
    public static final Session session = new Session();
    public static final Session Companion = session;

    public static final class Session {
        public final String getBaseUrl() {
            return baseUrl;
        }

        public final void setBaseUrl(String url) {
            baseUrl = url;
        }
    }
}
