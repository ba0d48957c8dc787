/*
 * Pairs a name with a string array and gives it value-style equals, hashCode and toString.
 */
package app.security;

import java.util.Arrays;

import runtime.Intrinsics;
import strings.StringDecoder;

public final class NamedArray {
    public final String name;

    public final String[] values;

    public NamedArray(final String name, final String[] values) {
        super();
        StringDecoder.decode(StringDecoder.parseHex("4EA92918"));
        this.name = name;
        this.values = values;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof NamedArray) {
            final NamedArray namedArray = (NamedArray)o;
            final String name = namedArray.name;
            if (Intrinsics.areEqual(this.name, name)) {
                if (Intrinsics.areEqual(this.values, namedArray.values)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // name must be non-null or hashCode throws; a null array adds 0, so ("x", null) hashes to
        // "x".hashCode() * 31, and arrays with equal contents hash alike.
        return this.name.hashCode() * 31 + ((this.values == null) ? 0 : Arrays.hashCode(this.values));
    }

    @Override
    public String toString() {
        // Arrays.toString renders the contents, e.g. {"a","b"} as [a, b], between the name and a
        // closing parenthesis.
        return StringDecoder.decode(StringDecoder.parseHex("70BA2B0D6E5E1613B04BB87F990E")) + this.name + StringDecoder.decode(StringDecoder.parseHex("0CE8321C67590757")) + Arrays.toString(this.values) + ')';
    }
}
