/*
 * Accumulates check results in insertion order; adding a result equal to one already present
 * leaves the set unchanged.
 */
package app.security;

import java.util.LinkedHashSet;

import strings.StringDecoder;

public final class ResultCollector {

    public final LinkedHashSet results = new LinkedHashSet<>();

    public final void addResult(JsonWriter result) {
        StringDecoder.decode(StringDecoder.fromHex("49A627146F490C1E"));
        this.results.add(result);
    }
}
