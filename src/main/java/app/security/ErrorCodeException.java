package app.security;

/**
 * Base exception that carries a numeric error code.
 */
public abstract class ErrorCodeException extends Exception {
    public final int code;

    /**
     * Leaves the message null and uses the fixed code -7779.
     */
    public ErrorCodeException() {
        super((String)null);
        this.code = -7779;
    }

    public ErrorCodeException(final String s, final int code, final Throwable t) {
        super(s, t);
        this.code = code;
    }
}
