/*
 * Pairs an error code with a message; the no-argument constructor gives code 0 and an empty
 * message.
 */
package app.network;

public class ErrorBase {
    public int code;
    public String errorMessage;

    public ErrorBase() {
        this(0, "");
    }

    public ErrorBase(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

}
