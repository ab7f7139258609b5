package app.network;

public final class AppState {
    public static String token = "";
    public static final Session session = new Session();
    public static final Session Companion = session;

    public static final class Session {
        public final String getToken() {
            return token;
        }

        public final void setToken(String totken) {
            token = totken;
        }

        public final String getBaseUrl() {
            return token;
        }
    }
}
