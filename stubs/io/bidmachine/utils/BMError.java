// Stand-in for the BidMachine SDK (no published library here): an error with a code and a message.
package io.bidmachine.utils;

public class BMError {
    public static final int NO_CONTENT = 103;
    public static final int NOT_LOADED = 107;

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
