/*
 * Holds string tables whose elements are each decoded by StringDecoder once, when the class is
 * initialized. Java runs static initializers in textual order, so the static block runs first and
 * the arrays are then built in declaration order. PackageVerifier walks lookupPrefixes in
 * findHashedFile and the sixteen pathPrefixes in findSuspiciousPath, front to back, so element
 * order decides which entry is tried and logged first. The arrays are public and final, but only
 * the references are fixed. Any code can overwrite an element, and every later reader of that
 * table then sees the new value.
 */
package app.security;

import strings.StringDecoder;

/**
 * Declared abstract and holding only static members, so it is used without creating an instance.
 */
public abstract class StringTables {
    static {
        // The six results in this block are not assigned anywhere. The calls only run
        // StringDecoder at class initialization, before any table below is built.
        StringDecoder.decode(StringDecoder.unpack("53BC2B0D7B4906"));
        StringDecoder.decode(StringDecoder.unpack("42BD370469431A"));
        StringDecoder.decode(StringDecoder.unpack("0FAD301E245F0709ED57B066851CDC28BC2C79F2A0580E162364"));
        StringDecoder.decode(StringDecoder.unpack("53BD3418795F17"));
        StringDecoder.decode(StringDecoder.unpack("53BD34187959110FEA"));
        StringDecoder.decode(StringDecoder.unpack("4DA923147847"));
    }

    /**
     * Three entries. The third is decoded from the same encoded value as the last call in the
     * static block above, so it yields the same string.
     */
    public static final String[] baseEntries = {
            StringDecoder.decode(StringDecoder.unpack("53BD")),
            StringDecoder.decode(StringDecoder.unpack("53BD2012")),
            StringDecoder.decode(StringDecoder.unpack("4DA923147847"))
    };

    /** Prefixes joined with a name and passed to the hash lookup. */
    public static final String[] lookupPrefixes = {
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45E047B07CD344DB35BE27")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FA4CB73D8B5BDA3FB5")),
            StringDecoder.decode(StringDecoder.unpack("57A02D1E63")),
    };

    /**
     * Six entries, decoded in the listed order during class initialization, after lookupPrefixes
     * and before pathPrefixes.
     */
    public static final String[] extraEntries = {
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45F955A93DAF46C339AF3A6FE5A605411C21")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FD51BA3D955DDA28F32B33B9ED78551C2F6618A98FB2B8164FA6")),
            StringDecoder.decode(StringDecoder.unpack("0FAC210B244F0D07B64EB6678F5BDA37B93A68F4B50553193A713989B8B6AF5544A9211064424D")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45E047B07CD357D239B02072F3A1")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45ED56AB3D8B569E32B82A78ADA6444F1865673ED1A9B2BE1055B8")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45E047B07CD35EC6")),
    };

    /** Directory prefixes checked for an existing file. */
    public static final String[] pathPrefixes = {
            StringDecoder.decode(StringDecoder.unpack("0FAC25096A030E05FB44B53D")),
            StringDecoder.decode(StringDecoder.unpack("0FAC25096A030E05FB44B53D9E5ADD73")),
            StringDecoder.decode(StringDecoder.unpack("0FAC25096A030E05FB44B53D8451DA32F2")),
            StringDecoder.decode(StringDecoder.unpack("0FBB26146503")),
            StringDecoder.decode(StringDecoder.unpack("0FBB315269450C45")),
            StringDecoder.decode(StringDecoder.unpack("0FBB315278590605B7")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FA4CB73D")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FA4CB73DD256CB28F2")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FA4CB73D9A52DA30AE2E7AE5FB")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45EB41F66A9E5ADD73")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45ED56AB3D8B569E32B82A78ADA6444F1865")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45E047B07CD3")),
            StringDecoder.decode(StringDecoder.unpack("0FAB251E63494D")),
            StringDecoder.decode(StringDecoder.unpack("0FAC25096A03")),
            StringDecoder.decode(StringDecoder.unpack("0FAC210B24")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45")),
    };

    /**
     * Twelve entries, decoded in listed order. The last has a one-byte encoded form, the shortest
     * in the class.
     */
    public static final String[] shortEntries = {
            StringDecoder.decode(StringDecoder.unpack("0FAC25096A")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45FA4CB7")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45EB47B07C")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E7F490F45E047B07C")),
            StringDecoder.decode(StringDecoder.unpack("0FBE21136F431045FA4CB7")),
            StringDecoder.decode(StringDecoder.unpack("0FBB261465")),
            StringDecoder.decode(StringDecoder.unpack("0FAD301E")),
            StringDecoder.decode(StringDecoder.unpack("0FBB3D0E")),
            StringDecoder.decode(StringDecoder.unpack("0FB8361268")),
            StringDecoder.decode(StringDecoder.unpack("0FAC210B")),
            StringDecoder.decode(StringDecoder.unpack("0F")),
    };

    /**
     * Largest table, decoded last of all, with elements kept in listed order. The trailing comma
     * after the final element is allowed in Java array initializers and adds no element.
     */
    public static final String[] catalog = {
            StringDecoder.decode(StringDecoder.unpack("45BD6A1E634D0B04FE4CAB77D240C62CB83D6FF5")),
            StringDecoder.decode(StringDecoder.unpack("73BD34187959110FEA0BB86297")),
            StringDecoder.decode(StringDecoder.unpack("6BA12A1A647E0D05EC0BB86297")),
            StringDecoder.decode(StringDecoder.unpack("6BA12A1A79430D1EB644A979")),
            StringDecoder.decode(StringDecoder.unpack("54A73318675E0D05EC0BB86297")),
            StringDecoder.decode(StringDecoder.unpack("43A7295360450C0DF744A962D241DC33A9")),
            StringDecoder.decode(StringDecoder.unpack("43A7295360450C0DEA4AB666D258DA32BA3A6FE5A6")),
            StringDecoder.decode(StringDecoder.unpack("43A729536C490D02F751F7669344D630AF2073F4")),
            StringDecoder.decode(StringDecoder.unpack("43A7295379430D1EE849AC61D258DA32BA")),
            StringDecoder.decode(StringDecoder.unpack("43A729537845060BB64BBC65975ADD3BAF2073F4BD4553182B782799B9B6BC0859")),
            StringDecoder.decode(StringDecoder.unpack("43A7295363491A0BF54ABB3C945CC428B23D73EFA0")),
            StringDecoder.decode(StringDecoder.unpack("43A729536F491403FB40AB7D93479D37B4217BF3B5474C082F62229FAEFDB91E56A1271879430D1EF34CB775")),
            StringDecoder.decode(StringDecoder.unpack("43A72953784F0C44EA4AB6669D5DD72EB23875F4BC4455183A77")),
            StringDecoder.decode(StringDecoder.unpack("43A729537C56070FEA4AB666A307816BE47E2FB1FA4A5007")),
            StringDecoder.decode(StringDecoder.unpack("43A7295371440B1BED55B23C8E5CDC28F32870EFB64A4C")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A40071AF05FB87B921DD52EBC227DF2BB4454")),
            StringDecoder.decode(StringDecoder.unpack("43A729537843041EFC5DF760935CC739B92775E4B1")),
            StringDecoder.decode(StringDecoder.unpack("43A729536F49140BFC53B87C9F569D2EB22068E3B8444107")),
            StringDecoder.decode(StringDecoder.unpack("43A729536F49140BFC53B87C9F569D2EB22068E3B84441073A783E8F")),
            StringDecoder.decode(StringDecoder.unpack("44AD6A0F644E1444F94BBD60935AD772A53F73F3B14F0E0524673F9DA7BFB809")),
            StringDecoder.decode(StringDecoder.unpack("43A72953784D1718F14EF7618951C028AF2E68E5")),
            StringDecoder.decode(StringDecoder.unpack("43A72953714D0102EB55B67C9B1DC739B03F6EEFBB5F5209277B3D99A1B1")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A411202F757B861D25BDA38B82265F2BB4454")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A411202F757B861D25BDA38B82265F2BB44540D2E723999AE")),
            StringDecoder.decode(StringDecoder.unpack("43A729536D431007E14DB43C945AD739AF2073F484594501236126")),
            StringDecoder.decode(StringDecoder.unpack("43A729536D431007E14DB43C945AD739AF2073F4")),
            StringDecoder.decode(StringDecoder.unpack("43A7295365431102ED43B667D252DD38AF2075E4FA5855")),
            StringDecoder.decode(StringDecoder.unpack("43A7295365431102ED43B667D252DD38AF2075E4FA5855422F782288AE")),
            StringDecoder.decode(StringDecoder.unpack("43A7295360431719F04CB2768947C73DF33C69F0B159551F2F66")),
            StringDecoder.decode(StringDecoder.unpack("43A729537F440B18FC55B860884A9D2FA83F79F2A158451E")),
            StringDecoder.decode(StringDecoder.unpack("43A7295372490E06F752BC61D240C6")),
            StringDecoder.decode(StringDecoder.unpack("43A729537F431200F74DB765891DDE3DBA266FEB")),
            StringDecoder.decode(StringDecoder.unpack("43A7295360431719F04CB2768947C73DF33D73EDB94A4E0D2D7139")),
            StringDecoder.decode(StringDecoder.unpack("43A7295360431719F04CB2768947C73DF33D73EDB94A4E0D2D7139D2A7BABE1E4EBB21")),
            StringDecoder.decode(StringDecoder.unpack("43A729536F450F05F653B076995C9D30A82C77F9A44A540F227139")),
            StringDecoder.decode(StringDecoder.unpack("43A7295368440706E850AA3C9052D037A43F7DF4B743")),
            StringDecoder.decode(StringDecoder.unpack("43A72953794D0F0EEA4AB076D252C32CAC3A7DF2B54554052471")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A420618F74CBD3C8A56DD38B4217BAEB6424C00237A2CD282BD9C0B508A2D1167450C0DCB40AB649550D6729E0055CE")),
            StringDecoder.decode(StringDecoder.unpack("43A7295368440706E850AA3C9046D037A43F7DF4B743451E")),
            StringDecoder.decode(StringDecoder.unpack("43A72953794D0F0EEA4AB076D252C32CAC3A7DF2B545540524713B8EA4")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A420618F74CBD3C8F46C339AF3A6FE5A6")),
            StringDecoder.decode(StringDecoder.unpack("49A76A1A62580A1FFA0BAF649E01836AED6171E1B3425307")),
            StringDecoder.decode(StringDecoder.unpack("49A76A1A62580A1FFA0BAF649E01836AED6171E1B342530764782288AE")),
            StringDecoder.decode(StringDecoder.unpack("4FBA235366490D1DFB44AD3C9957CB2CB23C79E4FA4641022B732E8E")),
            StringDecoder.decode(StringDecoder.unpack("4FBA2353675F1205EB40BD3C9152DD3DBA2A6E")),
            StringDecoder.decode(StringDecoder.unpack("54A73453684D0C13F140F7768E56D231B12E72E4FA4641022B732E8E")),
            StringDecoder.decode(StringDecoder.unpack("4DAD6A0A6E451102ED0BBC6A8C")),
            StringDecoder.decode(StringDecoder.unpack("43A729536A420618F74CBD3C8A56DD38B4217A")),
            StringDecoder.decode(StringDecoder.unpack("4DA7215378440B10ED4EAC3C8E56D735AF2A7FF4A75F4F1E2B732E")),
            StringDecoder.decode(StringDecoder.unpack("43A729537F5F0C0DB64DB076995ECA3DAD3F70E9A75F")),
            StringDecoder.decode(StringDecoder.unpack("43A66A1A6E49091EF94BBE3C8C41DA2ABC2C65F3A44A4309")),
            StringDecoder.decode(StringDecoder.unpack("43A729536D431A58FB4ABD77D25EDE31")),

    };

}
