package com.fm.openinstall.model;

/**
 * Why no data was found. The code is one of the constants below, or the link service's own code
 * when it refused a request (its message is then the service's body).
 */
public class Error {
    /** The data could not be parsed. */
    public static final int DATA_ERROR = -1;
    /** No network is up, or the link service could not be reached. */
    public static final int NETWORK_NULL = -2;
    /** The link is not one of ours. */
    public static final int NO_USE = -3;

    private int code;
    private String message;

    public Error(int code, String message) {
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
