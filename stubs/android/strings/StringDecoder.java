// Stand-in for the app's hidden-string decoder: it decodes nothing and returns "".
package strings;

public final class StringDecoder {
    public static String decode(byte[] data) {
        return "";
    }
}
