/*
 * Turns X.509 certificates into org.json objects and writes them under a chosen key. A report
 * holds a kind, a key and a value. writeTo reads the kind to decide whether the value is one
 * certificate or a list, and passes each certificate through certificateToJson. That method reads
 * the issuer, serial and subject fields, and uses booleansToString for the two unique-ID bit
 * arrays. JSON key names are decoded from encoded literals each time they are used; the static
 * block decodes the same literals once when the class loads and keeps no result.
 */
package app.security;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import decoding.StringDecoder;
import headers.HeaderUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CertificateReport implements JsonWriter {

    /**
     * Chooses how writeTo reads value: 0 means a single X509Certificate, and any other number
     * means a List of them.
     */
    public final int kind;
    public final String jsonKey;
    public final Object value;

    static {
        StringDecoder.decode(StringDecoder.parse("49BB37086E5E"));
        StringDecoder.decode(StringDecoder.parse("49BB37086E5E2306EC40AB7C9D47DA2AB8017DEDB158"));
        StringDecoder.decode(StringDecoder.parse("49BB37086E5E2B0E"));
        StringDecoder.decode(StringDecoder.parse("53AD36146A40"));
        StringDecoder.decode(StringDecoder.parse("53BD26176E4F16"));
        HeaderUtil.decodePair("53BD26176E4F162BF451BC609252C735AB2A52E1B94E53", "53ECD336EF54AD2C20");
    }

    /**
     * The value is stored as given, so its runtime type must match kind, or the cast in writeTo
     * throws ClassCastException.
     */
    public CertificateReport(int kind, Serializable value, String jsonKey) {
        this.kind = kind;
        this.jsonKey = jsonKey;
        this.value = value;
    }

    public static JSONObject certificateToJson(X509Certificate certificate) throws JSONException {
        JSONObject certData = new JSONObject();
        certData.put(StringDecoder.decode(StringDecoder.parse("49BB37086E5E")), certificate.getIssuerDN().getName());
        String issuerAlternativeNamesKey = StringDecoder.decode(StringDecoder.parse("49BB37086E5E2306EC40AB7C9D47DA2AB8017DEDB158"));
        JSONArray issuerAlternativeNames;
        try {
            // Each alternative name is a List whose first item is the Integer name type and whose
            // second is the name, so toString gives a bracketed pair. A null collection (no such
            // extension) and any parsing exception both give an empty array, so this key is always
            // written.
            Collection<List<?>> dirtyNames = certificate.getIssuerAlternativeNames();
            issuerAlternativeNames = new JSONArray();
            if (dirtyNames != null) {
                for (List<?> name : dirtyNames) {
                    issuerAlternativeNames.put(name.toString());
                }
            }
        } catch (Exception ignored) {
            issuerAlternativeNames = new JSONArray();
        }

        certData.put(issuerAlternativeNamesKey, issuerAlternativeNames);

        // A certificate without an issuer unique ID gives null here, and org.json drops a key put
        // with a null value, so the field is absent rather than empty.
        certData.put(
                StringDecoder.decode(StringDecoder.parse("49BB37086E5E2B0E")),
                CertificateReport.booleansToString(certificate.getIssuerUniqueID()));

        // The serial number goes in as its BigInteger, not as text.
        certData.put(StringDecoder.decode(StringDecoder.parse("53AD36146A40")), certificate.getSerialNumber());
        certData.put(StringDecoder.decode(StringDecoder.parse("53BD26176E4F16")), certificate.getSubjectDN().getName());

        String subjectAlternativeNamesKey = StringDecoder.decode(StringDecoder.parse("53BD26176E4F162BF451BC609252C735AB2A52E1B94E53"));
        JSONArray subjectAlternativeNames;
        try {
            Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
            subjectAlternativeNames = new JSONArray();
            if (sans != null) {
                for (List<?> name : sans) {
                    subjectAlternativeNames.put(name.toString());
                }
            }
        } catch (Exception ignored) {
            subjectAlternativeNames = new JSONArray();
        }
        certData.put(subjectAlternativeNamesKey, subjectAlternativeNames);

        certData.put(StringDecoder.decode(StringDecoder.parse("53ECD336EF54AD2C20")),
                CertificateReport.booleansToString(certificate.getSubjectUniqueID()));
        return certData;
    }

    /**
     * Maps each bit in array order to the decoded "11" literal for true or the decoded "10"
     * literal for false, so {true, false, true} gives those pieces in that order. An empty array
     * gives "", and null stays null, so a missing ID is not confused with an empty one.
     */
    public static String booleansToString(boolean[] booleans) {
        if (booleans == null) {
            return null;
        }

        StringBuilder out = new StringBuilder();
        for (boolean b : booleans) {
            if (b) {
                out.append(StringDecoder.decode(StringDecoder.parse("11")));
            } else {
                out.append(StringDecoder.decode(StringDecoder.parse("10")));
            }
        }
        return out.toString();
    }

    @Override
    public final void writeTo(JSONObject out) throws JSONException {
        switch (kind) {
            case 0: {
                X509Certificate cert = (X509Certificate)value;
                // A null certificate writes nothing, which leaves jsonKey absent from out.
                if (cert != null) {
                    JSONObject certificate = certificateToJson(cert);

                    out.put(jsonKey, certificate);
                }
                break;
            }
            default: {
                // Null entries in the list are skipped, and an empty or all-null list still writes
                // an empty array under jsonKey; a null list writes nothing.
                List<X509Certificate> hc = (List<X509Certificate>)value;
                if (hc != null) {
                    JSONArray certs = new JSONArray();
                    for (X509Certificate cert : hc) {
                        if (cert != null) {
                            JSONObject certificate = certificateToJson(cert);
                            certs.put(certificate);
                        }
                    }

                    out.put(jsonKey, certs);
                }
                break;
            }
        }
    }
}
