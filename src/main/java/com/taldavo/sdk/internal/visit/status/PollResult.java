package com.taldavo.sdk.internal.visit.status;

/**
 * Result published by a poller: the polled value, a type, a code and an optional error.
 */
public abstract class PollResult<V> {

    /**
     * The constructor's first argument is stored here and returned by getValue(), and the third
     * argument is returned by getCode(). Positional order matters more than the names.
     */
    private V code;
    private int type;
    private int status;
    private Throwable error;

    public PollResult(final V code, final int type, final int status, final Throwable error) {
        this.code = code;
        this.type = type;
        this.status = status;
        this.error = error;
    }

    /**
     * Returns the constructor's third argument (status), not the code field.
     */
    public int getCode() {
        return this.status;
    }

    public Throwable getError() {
        return this.error;
    }

    public int getType() {
        return type;
    }

    public V getValue() {
        return this.code;
    }

}
