/*
 * Decodes five encoded strings once, at class load, and discards every result; the class declares
 * no fields or methods, so loading it is its only effect.
 */
package app.security;

import strings.StringDecoder;

public final class StringKeys {

    static {
        StringDecoder.decode(StringDecoder.parse("41B834346F490C1EF143B0778E"));
        StringDecoder.decode(StringDecoder.parse("43AD3609434D1102"));
        StringDecoder.decode(StringDecoder.parse("41A430187942031EF153BC519941C714BC3C74E5A7"));
        StringDecoder.decode(StringDecoder.parse("49A637096A400E0BEC4CB67CAF5CC62EBE2A"));
        StringDecoder.decode(StringDecoder.parse("41B8342B6E5E1103F74B"));
    }

}
