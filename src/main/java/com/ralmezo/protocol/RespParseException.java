package com.ralmezo.protocol;

/**
 * Checked exception for device responses that cannot be parsed. It can carry a numeric error code
 * alongside the message.
 */
public class RespParseException extends Exception {

    /**
     * Stays 0 unless the (String, int) constructor sets it.
     */
    public int error = 0;

    public RespParseException() {
    }

    public RespParseException(String detailMessage) {
        super(detailMessage);
    }
    public RespParseException(String detailMessage, int error) {
        super(detailMessage);
        this.error = error;
    }

    public RespParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RespParseException(Throwable throwable) {
        super(throwable);
    }
}
