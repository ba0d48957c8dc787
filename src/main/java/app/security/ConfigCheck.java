/*
 * Abstract c_2 subclass that passes the e_2 configuration to its superclass and keeps a Callbacks
 * object and the i state in public fields for subclasses to use.
 */
package app.security;

import events.Callbacks;
import strings.StringDecoder;

public abstract class ConfigCheck extends com.aheaditec.talsec_security.security.runner.c_2 {
    public final Callbacks config;
    public final com.aheaditec.talsec_security.security.runner.h state;

    static {
        StringDecoder.decode(StringDecoder.parseHex("48A72B1678"));
    }

    public ConfigCheck(final com.aheaditec.talsec_security.security.runner.e_2 runnerConfig, final Callbacks config, final com.aheaditec.talsec_security.security.runner.i state) {
        super(runnerConfig);
        this.config = config;
        this.state = state;
    }
}
