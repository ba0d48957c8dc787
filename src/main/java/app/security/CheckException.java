/*
 * Final exception type that passes a message, a numeric error code and a cause to
 * ErrorCodeException; the no-argument constructor sets none of them.
 */
package app.security;

public final class CheckException extends ErrorCodeException {
    public CheckException() {
    }

    public CheckException(String message, int errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }
}
