/*
 * A one-argument function, shared through instance, that narrows a Number to a byte and formats it
 * with a fixed pattern.
 */
package app.security;

import java.util.Arrays;

import functions.UnaryFunction;
import runtime.LambdaBase;
import strings.StringDecoder;

public final class ByteFormatter extends LambdaBase implements UnaryFunction {
    public static final ByteFormatter instance = new ByteFormatter(1);

    public ByteFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Object[] objArr = new Object[1];
        // byteValue keeps only the low 8 bits, so 300 becomes 44 and 255 becomes -1 before
        // formatting.
        objArr[0] = Byte.valueOf(((Number) obj).byteValue());
        String str = String.format(StringDecoder.decode(StringDecoder.parseHex("05F87605")), Arrays.copyOf(objArr, 1));
        StringDecoder.decode(StringDecoder.parseHex("46A736106A584A1EF04CAA3EDC19D22EBA3C35"));
        return str;
    }
}
