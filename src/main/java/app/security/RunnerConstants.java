/*
 * Only decodes three constants when the class loads and keeps none of them; it has no other
 * members.
 */
package app.security;

import strings.StringDecoder;

public final class RunnerConstants {
    static {
        StringDecoder.decode(StringDecoder.fromHex("4FBB1218795F0B05F6"));
        StringDecoder.decode(StringDecoder.fromHex("4DA92A086D4D011EED57BC60"));
        StringDecoder.decode(StringDecoder.fromHex("4DA7201867"));
    }
}
