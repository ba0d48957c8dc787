/*
 * Holds up to nine report strings and counts how many of the first eight are non-null. The
 * constructor's mask clears chosen arguments to null before anything is stored, so a caller can
 * leave a value unset by setting its bit rather than passing null.
 */
package app.security;

import strings.StringDecoder;

public final class ReportFields {
    public final String appId;

    public final String packageName;

    public final String signature;

    public final String installer;

    public final String label;

    public final String path;

    public final String sha;

    public final String extra;

    public final String source;

    /** Number of the first eight values that are set. */
    public final int presentCount;

    /**
     * flags is the only mutable field and starts at 0; the constructor does not set it.
     */
    public int flags;

    static {
        StringDecoder.decode(StringDecoder.parseHex("43B8312B6E420605EA"));
        StringDecoder.decode(StringDecoder.parseHex("0FB836126803011AED4CB77493"));
        StringDecoder.decode(StringDecoder.parseHex("1AE8"));
        StringDecoder.decode(StringDecoder.parseHex("4DA72018670C0C0BF540"));
        StringDecoder.decode(StringDecoder.parseHex("56AD2A19645E3D03FC"));
        StringDecoder.decode(StringDecoder.parseHex("68A936197C4D100F"));
        StringDecoder.decode(StringDecoder.parseHex("50BA2B197E4F16"));
        StringDecoder.decode(StringDecoder.parseHex("48A936197C4D100F"));
        StringDecoder.decode(StringDecoder.parseHex("42A7250F6F"));
        StringDecoder.decode(StringDecoder.parseHex("43B8313C6945"));
        StringDecoder.decode(StringDecoder.parseHex("44AD32146849"));
        StringDecoder.decode(StringDecoder.parseHex("4DA7201867"));
        StringDecoder.decode(StringDecoder.parseHex("52AD28186A5F07"));
    }

    public ReportFields(String appId, String packageName, String signature, String installer, String label, String path, String sha, String extra, final String source, int mask) {
        // Bits map in parameter order: 0x1 appId, 0x2 packageName, 0x4 signature, 0x8 installer,
        // 0x10 label, 0x20 path, 0x40 sha, 0x80 extra; source has no bit and is always stored as
        // given. Example: mask 0x81 nulls appId and extra.
        if ((mask & 0x1) != 0x0) {
            appId = null;
        }
        if ((mask & 0x2) != 0x0) {
            packageName = null;
        }
        if ((mask & 0x4) != 0x0) {
            signature = null;
        }
        if ((mask & 0x8) != 0x0) {
            installer = null;
        }
        if ((mask & 0x10) != 0x0) {
            label = null;
        }
        if ((mask & 0x20) != 0x0) {
            path = null;
        }
        if ((mask & 0x40) != 0x0) {
            sha = null;
        }
        if ((mask & 0x80) != 0x0) {
            extra = null;
        }
        this.appId = appId;
        this.packageName = packageName;
        this.signature = signature;
        this.installer = installer;
        this.label = label;
        this.path = path;
        this.sha = sha;
        this.extra = extra;
        this.source = source;
        // source is left out of the count. Continuing the example with all other arguments
        // non-null, six values remain and presentCount is 6.
        int count = appId != null ? 1 : 0;
        if (packageName != null) {
            ++count;
        }
        if (signature != null) {
            ++count;
        }
        if (installer != null) {
            ++count;
        }
        if (label != null) {
            ++count;
        }
        if (path != null) {
            ++count;
        }
        if (sha != null) {
            ++count;
        }
        if (extra != null) {
            ++count;
        }
        this.presentCount = count;
    }
}
