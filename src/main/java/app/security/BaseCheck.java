/*
 * Abstract c_2 subclass that passes the e_2 configuration up to its superclass and keeps the i
 * state in a public field, which KeyPairCheck casts back to i.
 */
package app.security;

import strings.StringDecoder;

public abstract class BaseCheck extends com.aheaditec.talsec_security.security.runner.c_2 {
    public final com.aheaditec.talsec_security.security.runner.h state;

    static {
        StringDecoder.decode(StringDecoder.parseHex("44AD321468492003F641B07C9B"));
    }

    public BaseCheck(final com.aheaditec.talsec_security.security.runner.e_2 config, final com.aheaditec.talsec_security.security.runner.i state) {
        super(config);
        this.state = state;
    }
}
