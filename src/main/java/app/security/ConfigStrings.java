/*
 * Has only a static initializer. It decodes fourteen hex constants once, on first use of the
 * class, and keeps none of the results, so no field or method exposes them to other code.
 */
package app.security;

import strings.StringDecoder;

public final class ConfigStrings {
    static {
        // Each call's return value is dropped. These calls therefore run once per class load, and
        // their only effect is whatever StringDecoder does while decoding.
        StringDecoder.decode(StringDecoder.fromHex("53AD270879451613"));
        StringDecoder.decode(StringDecoder.fromHex("42A12B106E581003FB56"));
        StringDecoder.decode(StringDecoder.fromHex("48BF061C6847070ED340A0719452DA32"));
        StringDecoder.decode(StringDecoder.fromHex("49BB051969690C0BFA49BC76"));
        StringDecoder.decode(StringDecoder.fromHex("48A9373A64430506FD68B670955FD60FB83D6AE9B74E53"));
        StringDecoder.decode(StringDecoder.fromHex("48A937357E4D150FF168B670955FD60FB83D6AE9B74E53"));
        StringDecoder.decode(StringDecoder.fromHex("53AD270879451613C844AD7194"));
        StringDecoder.decode(StringDecoder.fromHex("42BD2D116F7F0706F14BAC6AAC41DC2CB83D68F9"));
        StringDecoder.decode(StringDecoder.fromHex("42A72B0958490E03F650A1428E5CC339AF3B65"));
        StringDecoder.decode(StringDecoder.fromHex("53AD281465591A27F741BC"));
        StringDecoder.decode(StringDecoder.fromHex("53AD281465591A2FF643B6609F56DE39B33B5AE9B84E630324602E92BF"));
        StringDecoder.decode(StringDecoder.fromHex("53AD281465591A2FF644BB7E9957E139BB2379E3A0"));
        StringDecoder.decode(StringDecoder.fromHex("53AD281465591A2FF643B6609F56D70EB82970E5B75F"));
        StringDecoder.decode(StringDecoder.fromHex("53AD281465591A3AEA4AA9778E47DA39AE"));
    }
}
