package app.network;

public class ErrorBase {

    public ErrorBase() {
        this(0, "");
    }

    public ErrorBase(int code, String errorMessage) {
    }

}
