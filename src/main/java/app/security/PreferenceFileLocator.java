/*
 * Picks the name of the private SharedPreferences file opened by the constructor, so that
 * instances given the same package names settle on the same file. A new name is a package name
 * followed by one of the 30 candidate names. The choice is recorded as an empty marker file whose
 * path is the parent of the app's files directory, then fileSeparator, the name and a fixed
 * suffix. The constructor first searches for an existing marker. Failing that, it picks a random
 * pair and either moves the marker named after the caller's name or creates a new one. Any
 * exception leaves the caller's name in use.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

import strings.StringDecoder;

/**
 * Helper class which finds or creates the same file for preferences storage
 * for each instance of a class inheriting from this class.
 */
public abstract class PreferenceFileLocator {

    /**
     * Array of possible file names.
     */
    public static final String[] candidateNames = {
            StringDecoder.decode(StringDecoder.parse("14920D3F52552B05C073BF23A44BF71D930648E8871F6506272C07A9B1BAAF2F51")),
            StringDecoder.decode(StringDecoder.parse("45B00B1B32552F13F04F81708878C324EF2046D4E278411E02")),
            StringDecoder.decode(StringDecoder.parse("63FF353E474B2413F166B5229342DE65E51A5DF18D")),
            StringDecoder.decode(StringDecoder.parse("77FD253B466E3005CD1594518A78DF6FB50870E8966E791F307F228FA98AE53F6C8D3704676A142D")),
            StringDecoder.decode(StringDecoder.parse("6FA42245644B2F23AB64A15E8864C66A89792DE2936D57211C2C0AABAE9AB84B47BD124564412606")),
            StringDecoder.decode(StringDecoder.parse("45A42E497E19261AD951BA23A465D817BC3F2BECEC606509062007B3BBBB903D78B92F164F190D0F")),
            StringDecoder.decode(StringDecoder.parse("648E703E7A5F5510FC5FE9609A52D00D91196FF9E04D6F033E4211AD80959A10699100")),
            StringDecoder.decode(StringDecoder.parse("6AB820136A411B39C263E827C444D71E911F5AF28C1A6A1C247F03B1F3A3991577B2770F444D5A58")),
            StringDecoder.decode(StringDecoder.parse("68F902127B562528F5609255B802FF34B13B4ED6976659552C4D26B9AE819C017589343161")),
            StringDecoder.decode(StringDecoder.parse("759D0E443C140B05DE4CED7BA55FF40DBF1A4ED2B96A4E193F727CCDBCEA962918AA13")),
            StringDecoder.decode(StringDecoder.parse("67FB2707384E270CDD4E9E22BA6BF13A9B1A59B596695334185802CBA0A2AB19728E")),
            StringDecoder.decode(StringDecoder.parse("16B93E444C5E2A5EA94991718E65D21684177BDABC6271042852798D8C90EF3468AE")),
            StringDecoder.decode(StringDecoder.parse("459D172B71473633D016B742947ADF0A892B49EA9C59443E3D5D79BEFBBFEF22199826135B6A")),
            StringDecoder.decode(StringDecoder.parse("42A3140E7E79061DDD55BA20C546823B911D5EB8A65C66297D6601BD8C97892172FE02055D485510")),
            StringDecoder.decode(StringDecoder.parse("4EA4064A3E755152AD66BF5DB87A812BBE1A56D08D446C2A7D580CCFA997BF376CA72B")),
            StringDecoder.decode(StringDecoder.parse("6E8C204F4D5D1400AA139A5CBB66F064ED192FC4E6784A0902463DCCA696BE115A87272B687B0605CD4290769157D60BA4")),
            StringDecoder.decode(StringDecoder.parse("6EA42C2F5B61091CC850B25A8F4BC631E42C5EFAE4684F20076D1DABFCE19A3118F10D39676D")),
            StringDecoder.decode(StringDecoder.parse("4D8F701A49410F22AD10A3689D5AD00BE4215EC29712610B1B2606889A87A71C13FC07166D7A1138")),
            StringDecoder.decode(StringDecoder.parse("77F9222D6966120EAC57AC73AB6BF63A8E0055B6AC6270593A4C20B587A0991771BB2F24")),
            StringDecoder.decode(StringDecoder.parse("579F2539446D365DAE77BA4AB503DB359F0346D78D1B6E2F7B7E7B998FBDAD4978A705114C661318")),
            StringDecoder.decode(StringDecoder.parse("13A20225664B3258F04CAD4AAF59E725941C7FD2A67E532D7D7700C499809E2D4BFA72")),
            StringDecoder.decode(StringDecoder.parse("65AC16056D650B3BC2499E758474F524A91B73F3A31F631B3E6772B3A9A49F0D77A22C24405A281E")),
            StringDecoder.decode(StringDecoder.parse("7A9D75343360532EEF72B46BA843C515A42755B9B57A4228036023B2BC98BA4355A0284C5D481505")),
            StringDecoder.decode(StringDecoder.parse("448C34246D642B10A873BF5C9A5EF21693365DD8B75B45293B580DB3AFBF981D72A5712A3B6B340D")),
            StringDecoder.decode(StringDecoder.parse("55A10012337B0913EA6EA846C5758669993679B8874819183F551296BDAB954C54A6364D")),
            StringDecoder.decode(StringDecoder.parse("7784160C6F5F1213FE47ED5AB67480329F3F59F8855912207A7020")),
            StringDecoder.decode(StringDecoder.parse("41FF3C4F61190B0CD15FBB639E7E8731983F54B9A35342383C430D9A86E3BA0246990B")),
            StringDecoder.decode(StringDecoder.parse("66A6020F4C43320BAA6EEF5C9063E32487277BCBE06755361E700796BDB1A90E19A223046343540F")),
            StringDecoder.decode(StringDecoder.parse("48BE3C4464455720E148B059AC0BF81A8E0779F29D595954127932C9A98AA84C50AD2F3160742132")),
            StringDecoder.decode(StringDecoder.parse("6D80333E694F555FF9779176AF54F66CA40D75C4")),
    };

    static {
        // Decodes the marker suffix once when the class loads and drops the result; each marker
        // path built below decodes the same value again.
        StringDecoder.decode(StringDecoder.parse("0EB02911"));
    }

    /**
     * A decoded directory name placed between two platform separators, so every marker path reads
     * parent directory, separator, directory name, separator, file name, suffix.
     */
    public static final String fileSeparator = File.separatorChar
            + StringDecoder.decode(StringDecoder.parse("53A0250F6E483D1AEA40BF61"))
            + File.separatorChar;

    /**
     * Assigned once, at the end of the constructor, whichever branch ran.
     */
    public final SharedPreferences preferences;

    /**
     * possibleFileName serves both as the fallback name and as the name of a marker that may be
     * moved. packageNames supplies the prefixes; if it is empty, no marker can match and
     * nextInt(0) throws, so the given name is used.
     */
    public PreferenceFileLocator(Context context, String possibleFileName, String[] packageNames) {
        String actualFileName = possibleFileName;

        try {
            // A marker already on disk wins over the given name, so repeated construction keeps
            // finding the same file.
            final String existingFileName = findExistingName(context, packageNames);

            if (!existingFileName.isEmpty()) {
                // Override file name with existing file name
                actualFileName = existingFileName;
            } else {
                // Collect list of all possible names
                final LinkedList<String> candidates = new LinkedList<>();
                for (String candidateName : candidateNames) {
                    for (String packageName : packageNames) {
                        // The order is candidate-major, matching findExistingName: with 30
                        // candidates and packages {p0, p1} the list has 60 entries, and index 1 is
                        // p1 followed by the first candidate.
                        candidates.add(packageName + candidateName);
                    }
                }

                // Make sure the directory for the marker file exists.
                new File(context.getFilesDir().getParent() + fileSeparator).mkdir();

                // Not found, publish a new file name and a marker to disk
                Random gen = new Random();
                // Uniform over all pairs; an empty list makes nextInt throw
                // IllegalArgumentException, which the catch below absorbs.
                final int candidateIndex = gen.nextInt(candidates.size());
                final String newFileName = candidates.get(candidateIndex);

                // An old marker under the caller's name is moved rather than left beside a new
                // one; if the rename or creation fails, the IOException skips the assignment
                // below.
                if (markerExists(context, possibleFileName)) {
                    // Rename the existing marker to the new name
                    renameMarker(context, possibleFileName, newFileName);

                } else {
                    // Marker does not exist, save new one
                    createMarker(context, newFileName);

                }

                // Reached only after the marker step succeeded, so this name has a marker on disk.
                actualFileName = newFileName;
            }

        } catch (Exception e) {
            // On failure the given file name is used.
        }

        // Opened outside the try, so the field is set even after a failure; MODE_PRIVATE keeps the
        // file to this app.
        preferences = context.getSharedPreferences(actualFileName, Context.MODE_PRIVATE);
    }

    /**
     * Tries each candidate, then each package, and returns on the first marker found. With several
     * markers present, the earliest candidate in the array wins, and ties go to the earlier
     * package.
     */
    public static String findExistingName(Context context, String[] packageNames) {
        for (String candidate : candidateNames) {
            for (String packageName : packageNames) {
                // The path is built from packageName and candidate the same way createMarker
                // builds it from a joined name taken from the constructor's list.
                if (new File(context.getFilesDir().getParent()
                        + fileSeparator
                        + packageName
                        + candidate
                        + StringDecoder.decode(StringDecoder.parse("0EB02911"))).exists()) {
                    // Marker for storage file found => use found name
                    return androidx.emoji2.text.q_2.g(packageName, candidate);
                }
            }
        }

        // Reached only when no pair has a marker.
        return StringDecoder.decode(StringDecoder.parse(""));
    }

    /**
     * createNewFile returns false if the marker already exists and throws IOException if its
     * directory is missing; either way the caller gets an IOException.
     */
    public static void createMarker(Context context, String actualFileName) throws IOException {
        if (!new File(context.getFilesDir().getParent()
                + fileSeparator  + actualFileName
                + StringDecoder.decode(StringDecoder.parse("0EB02911"))).createNewFile()) {
            throw new IOException(StringDecoder.decode(StringDecoder.parse("73A0250F6E48423AEA40BF778E56DD3FB83C3CEDB54C490F6A722290AEF3B5124EBC641E64590E0EF602AD329E56933FAF2A7DF4B14F000E33342D95A7B6AE0253BC2110")));
        }
    }

    /**
     * File.renameTo reports failure only through its return value, which is turned into an
     * IOException so the constructor falls back to the given name.
     */
    public static void renameMarker(Context context, String possibleFileName, String actualFileName) throws IOException {
        if (!new File(context.getFilesDir().getParent()
                + fileSeparator  + possibleFileName
                + StringDecoder.decode(StringDecoder.parse("0EB02911"))).renameTo(new File(context.getFilesDir().getParent()
                + fileSeparator + actualFileName
                + StringDecoder.decode(StringDecoder.parse("0EB02911"))))) {
            throw new IOException(StringDecoder.decode(StringDecoder.parse("6FAA2208784F031EF14AB732915AD42EBC3B75EFBA0B43033F782F92ECA7FD0945A625106E0C0D18F142B07C9D5F9308BC236FE5B70B53042B662E98EBA3AF1E46AD3618654F0719")));
        }
    }

    /**
     * Checks only the marker file, not the preferences file itself.
     */
    public static boolean markerExists(Context context, String possibleFileName) {
        return new File(context.getFilesDir().getParent()
                + fileSeparator
                + possibleFileName
                + StringDecoder.decode(StringDecoder.parse("0EB02911"))).exists();
    }

}
