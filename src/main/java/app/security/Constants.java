/*
 * Provides nine public static arrays of strings, each decoded from encoded literals through
 * StringDecoder.parse and then StringDecoder.decode. All of them are filled in the single static
 * block when the class is first initialized, so they are complete before any other class can read
 * them. If any decode call throws during that block, initialization of the whole class fails with
 * ExceptionInInitializerError. The same encoded literal is often reused across several arrays, so
 * editing one entry can leave related arrays out of step. Elements are read by index or by
 * scanning; no array here is sorted.
 */
package app.security;

import decoding.StringDecoder;

/**
 * Abstract, with only static fields, so it cannot be created directly and is used purely through
 * those fields.
 */
public abstract class Constants {

    /**
     * Eighteen entries, each built from a decoded string plus either a decoded string array or
     * null. The first thirteen carry arrays and the last five carry null, so code reading the
     * second argument must allow for null.
     */
    public static final NamedArray[] checks;
    public static final String[] fileNames;
    public static final String[] hookPackages;
    public static final String[] allowedInstallers;
    public static final String[] emulatorMarkers;
    public static final String[] trustedSignatures;
    public static final String[] sensitiveKeys;
    public static final String[] systemPaths;
    /**
     * Declared last and also assigned last in the static block; every final field here is assigned
     * exactly once inside that block, which the compiler requires.
     */
    public static final String[] rootIndicators;

    static {
        // These eleven decode calls keep no result. Three of their literals are decoded again
        // below while the arrays are filled.
        StringDecoder.decode(StringDecoder.parse("64BA2B146F183A"));
        StringDecoder.decode(StringDecoder.parse("54BC123054640618F942B67C"));
        StringDecoder.decode(StringDecoder.parse("41A6200F64450647FA50B07E98"));
        StringDecoder.decode(StringDecoder.parse("11FD71483E1E535FAD"));
        StringDecoder.decode(StringDecoder.parse("18F1744C3F1D5259AA14E823CD0B866DED782EB0"));
        StringDecoder.decode(StringDecoder.parse("13F9744F3D1C525AA815E922CC0383"));
        StringDecoder.decode(StringDecoder.parse("11FD7148391D555FA811E0"));
        StringDecoder.decode(StringDecoder.parse("47AD2A18794501"));
        StringDecoder.decode(StringDecoder.parse("55A620186D450C0FFC"));
        StringDecoder.decode(StringDecoder.parse("6EA73C5D5B400313FD57"));
        StringDecoder.decode(StringDecoder.parse("62A4311858580309F356"));

        // Ten entries. This array is assigned first although it is declared seventh, which Java
        // allows because final static fields need only be assigned once before the static block
        // ends.
        sensitiveKeys = new String[]{
            StringDecoder.decode(StringDecoder.parse("47A72B1A67493D19FC4E")),
            StringDecoder.decode(StringDecoder.parse("53AC2F")),
            StringDecoder.decode(StringDecoder.parse("53AC2F22731454")),
            StringDecoder.decode(StringDecoder.parse("56AA2B05331A12")),
            StringDecoder.decode(StringDecoder.parse("53AC2F226C430D0DF4408662945CDD39823724B6")),
            StringDecoder.decode(StringDecoder.parse("53AC2F226C430D0DF440")),
            StringDecoder.decode(StringDecoder.parse("4EA73C")),
            StringDecoder.decode(StringDecoder.parse("64BA2B146F183A")),
            StringDecoder.decode(StringDecoder.parse("54BC123054640618F942B67C")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
        };
        // Five entries, and all five literals also appear in systemPaths in the same relative
        // order.
        fileNames = new String[]{
            StringDecoder.decode(StringDecoder.parse("55A62F13645B0C")),
            StringDecoder.decode(StringDecoder.parse("67AD2A0466431603F74B")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
            StringDecoder.decode(StringDecoder.parse("4EA73C")),
            StringDecoder.decode(StringDecoder.parse("74A125137F450304CE68"))
        };
        // Eight entries: the five from fileNames with the 6D8110 literal inserted after the third,
        // followed by the two literals that open hookPackages.
        systemPaths = new String[]{
            StringDecoder.decode(StringDecoder.parse("55A62F13645B0C")),
            StringDecoder.decode(StringDecoder.parse("67AD2A0466431603F74B")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
            StringDecoder.decode(StringDecoder.parse("6D8110")),
            StringDecoder.decode(StringDecoder.parse("4EA73C")),
            StringDecoder.decode(StringDecoder.parse("74A125137F450304CE68")),
            StringDecoder.decode(StringDecoder.parse("47AD2A18794501")),
            StringDecoder.decode(StringDecoder.parse("47AD2A1879450135E01DEF")),
        };
        // Nine entries, mixing literals also used in sensitiveKeys, systemPaths, fileNames and
        // allowedInstallers. Each match against it needs a full scan, since the order carries no
        // meaning the code relies on.
        hookPackages = new String[]{
            StringDecoder.decode(StringDecoder.parse("47AD2A18794501")),
            StringDecoder.decode(StringDecoder.parse("47AD2A1879450135E01DEF")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
            StringDecoder.decode(StringDecoder.parse("54BC123054640618F942B67C")),
            StringDecoder.decode(StringDecoder.parse("64BA2B146F183A")),
            StringDecoder.decode(StringDecoder.parse("4EA73C")),
            StringDecoder.decode(StringDecoder.parse("47AD2A1879450135E01DEF4DCA07")),
            StringDecoder.decode(StringDecoder.parse("56AA2B05331A12")),
            StringDecoder.decode(StringDecoder.parse("53AC2F")),
        };
        // Seven entries. The last three literals are the same three that close emulatorMarkers, in
        // the same order.
        trustedSignatures = new String[]{
            StringDecoder.decode(StringDecoder.parse("53AC2F")),
            StringDecoder.decode(StringDecoder.parse("47A72B1A67493D19FC4E")),
            StringDecoder.decode(StringDecoder.parse("64BA2B146F183A")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
            StringDecoder.decode(StringDecoder.parse("61A6200F6445064ACB6192329E46DA30A96F7AEFA60B58547C4B7DC8")),
            StringDecoder.decode(StringDecoder.parse("61A6200F6445064ACB6192329E46DA30A96F7AEFA60B58547C")),
            StringDecoder.decode(StringDecoder.parse("65A531116A580D18")),
        };
        // Seven entries. Apart from the tail it shares with trustedSignatures, it holds the 4EA73C
        // literal, which also appears in four other arrays.
        emulatorMarkers = new String[]{
            StringDecoder.decode(StringDecoder.parse("47A728196D451102")),
            StringDecoder.decode(StringDecoder.parse("56AA2B05331A")),
            StringDecoder.decode(StringDecoder.parse("4EA73C")),
            StringDecoder.decode(StringDecoder.parse("54BC123054545A5C")),
            StringDecoder.decode(StringDecoder.parse("61A6200F6445064ACB6192329E46DA30A96F7AEFA60B58547C4B7DC8")),
            StringDecoder.decode(StringDecoder.parse("61A6200F6445064ACB6192329E46DA30A96F7AEFA60B58547C")),
            StringDecoder.decode(StringDecoder.parse("65A531116A580D18")),
        };
        // Four entries, and each one also appears in at least one other array in this class.
        allowedInstallers = new String[]{
            StringDecoder.decode(StringDecoder.parse("47AD2A18794501")),
            StringDecoder.decode(StringDecoder.parse("56AA2B05331A")),
            StringDecoder.decode(StringDecoder.parse("61A62004")),
            StringDecoder.decode(StringDecoder.parse("54BC123054640618F942B67C")),
        };
        // The first six entries use the same single-element array literal, but each entry gets its
        // own new String[]. The seventh through thirteenth entries carry arrays of one to five
        // elements.
        checks = new NamedArray[]{
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B642BA77A355C003B02072E9A04452")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B641BC7F8C56C539B33B70EFB3")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B641AC7F8C5AC33FB1207B")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B641AC7F8C5FDC3BBE2E68")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B641AC7F8C5FDC3BBE2E68ADB14D53")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B643B07E995EDC32")),
                new String[]{StringDecoder.decode(StringDecoder.parse("52BD2A13624205"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A1B6A4F1605EA5CAD778F47")),
                new String[]{StringDecoder.decode(StringDecoder.parse("54BA3118")),
                    StringDecoder.decode(StringDecoder.parse("11")),
                    StringDecoder.decode(StringDecoder.parse("59"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A156A5E061DF957BC3C8A5AC128A82E70DFB04E56052971")),
                new String[]{StringDecoder.decode(StringDecoder.parse("56AA2B05331A")),
                    StringDecoder.decode(StringDecoder.parse("47AB2122731454"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A166E5E0C0FF40BB87C9841DC35B92D73EFA005480D38703C9DB9B6")),
                new String[]{StringDecoder.decode(StringDecoder.parse("56AA2B05331A")),
                    StringDecoder.decode(StringDecoder.parse("47A728196D451102")),
                    StringDecoder.decode(StringDecoder.parse("52A92A1E6359")),
                    StringDecoder.decode(StringDecoder.parse("47AB2122731454"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A156A5E061DF957BC")),
                new String[]{StringDecoder.decode(StringDecoder.parse("47A728196D451102")),
                    StringDecoder.decode(StringDecoder.parse("52A92A1E6359")),
                    StringDecoder.decode(StringDecoder.parse("56AA2B05331A"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A156A5E061DF957BC3C9D46D735B2616CF2BD46411E33")),
                new String[]{StringDecoder.decode(StringDecoder.parse("47A728196D451102"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A1F64431644F044AB768B52C139")),
                new String[]{StringDecoder.decode(StringDecoder.parse("56AA2B05331A")),
                    StringDecoder.decode(StringDecoder.parse("47AB2122731454")),
                    StringDecoder.decode(StringDecoder.parse("47A728196D451102")),
                    StringDecoder.decode(StringDecoder.parse("52A92A1E6359"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("52A76A1F7E450E0EB655AB7D9846D028")),
                new String[]{StringDecoder.decode(StringDecoder.parse("47A72B1A67493D19FC4E")),
                    StringDecoder.decode(StringDecoder.parse("64BA2B146F181A")),
                    StringDecoder.decode(StringDecoder.parse("53AC2F22731454")),
                    StringDecoder.decode(StringDecoder.parse("53AC2F226C430D0DF440")),
                    StringDecoder.decode(StringDecoder.parse("56AA2B05331A12"))}),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B653BB7D840B8571AE2A68F5A4")),
                null),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("51AD2908255F0444FE44B277A350D231B83D7D")),
                null),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B642B67E9855DA2FB56270EFB3484118")),
                null),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B642B67E9855DA2FB5626FE5A05E50")),
                null),
            new NamedArray(
                StringDecoder.decode(StringDecoder.parse("49A62D09255F1409B654BC7F8957")),
                null),
        };
        // Two entries. Unlike most values here, neither literal is reused anywhere else in the
        // class.
        rootIndicators = new String[]{
                StringDecoder.decode(StringDecoder.parse("0FBB201E6A5E0645EF4CB7769344C0739F3C68D3BC4A52092E522490AFB6AF")),
                StringDecoder.decode(StringDecoder.parse("0FA52A09245B0B04FC4AAE61D371C0288E277DF2B14F660326702E8E"))
        };

    }
}
