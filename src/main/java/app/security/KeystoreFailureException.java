/*
 * Carries a message, a numeric code and a cause, all passed unchanged to ErrorCodeException.
 */
package app.security;

public final class KeystoreFailureException extends ErrorCodeException {

    public KeystoreFailureException(String message, int code, Throwable cause) {
        super(message, code, cause);
    }
}
