// Stand-in for SQLCipher (its native library does not load on the JVM): the error of a failed statement.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String message) {
        super(message);
    }
}
