/*
 * Abstract base that holds a ServiceFactory and an enabled flag for subclasses to read. Both
 * fields are final and assigned once by the constructor. A static initializer runs a series of
 * StringDecoder calls when the class is first loaded.
 */
package app.security;

import strings.StringDecoder;

public abstract class CheckBase {
    public final ServiceFactory config;
    public final boolean enabled;

    static {
        StringDecoder.decode(StringDecoder.unpack("49A637096A42010FD141"));
        StringDecoder.decode(StringDecoder.unpack("53AC2F2B6E5E1103F74B"));
        StringDecoder.decode(StringDecoder.unpack("44AD321468492B04FE4A"));
        StringDecoder.decode(StringDecoder.unpack("44AD321468492B0E"));
        StringDecoder.decode(StringDecoder.unpack("50A425096D431007"));
        StringDecoder.decode(StringDecoder.unpack("4FAB270879490C09FD"));
        StringDecoder.decode(StringDecoder.unpack("45B0301879420306D141"));
        StringDecoder.decode(StringDecoder.unpack("4CA7231A62420539EB49897B925DDA32BA"));
        StringDecoder.decode(StringDecoder.unpack("59B13D0426612F47FC41FE46DB7BFB66B02226F3A705733F194718AF91"));
    }

    /**
     * Stores both arguments as given, with no check, so a null factory is kept as null.
     */
    public CheckBase(ServiceFactory serviceFactory, boolean enabled) {
        this.config = serviceFactory;
        this.enabled = enabled;
    }
}
