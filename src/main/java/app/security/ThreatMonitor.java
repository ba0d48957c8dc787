/*
 * Sends threat reports through a native library that is loaded when the class is initialized. The
 * constructor starts a single-thread scheduler running a task built from this monitor, first after
 * one second and then every five seconds. submitReport converts an event to a JSON string and
 * passes it, one of two decoded strings and the identifier to a native call.
 */
package app.security;

import codec.StringDecoder;

import com.aheaditec.talsec_security.security.Natives;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class ThreatMonitor {

    public static final int INITIAL_VALUE;
    public final com.aheaditec.talsec_security.security.runner.e_2 runner;
    public final String identifier;
    /**
     * LinkedList is not thread-safe, so code sharing it between the scheduler thread and other
     * threads must synchronize access itself.
     */
    public final LinkedList queue = new LinkedList();

    static {
        INITIAL_VALUE = 0;
        // Loading here, at class initialization, makes the native library available before any
        // native call from this class.
        System.loadLibrary(StringDecoder.decode(StringDecoder.unpack("43A42D1F")));
    }

    public ThreatMonitor(com.aheaditec.talsec_security.security.runner.e_2 runner, String identifier, MonitorConfig monitorConfig) {
        this.identifier = identifier;
        this.runner = runner;
        // The executor is not stored, so this class keeps no handle with which to stop the
        // periodic task.
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new androidx.activity.d_2(this, 14), 1L, 5L, TimeUnit.SECONDS);
    }

    public final void submitReport(ThreatEvent threatEvent) {
        try {
            com.aheaditec.talsec_security.security.runner.d_2 delegate = (com.aheaditec.talsec_security.security.runner.d_2) this.runner.c;
            // toJson may throw JSONException, which is caught below and ignored, so a report that
            // cannot be serialized is dropped without notice.
            String json = threatEvent.toJson().toString();
            // Compares two fixed decoded strings; the native report is sent only when they differ.
            if (StringDecoder.decode(StringDecoder.unpack("52AD28186A5F07")).equals(StringDecoder.decode(StringDecoder.unpack("44AD26086C")))) {
                StringDecoder.decode(StringDecoder.unpack("6C8703"));
            } else {
                // Which of the two decoded strings is passed depends on the flag delegate.a.a.
                Natives.a.c(json, (delegate.a.a ? StringDecoder.decode(StringDecoder.unpack("48BC300D78164D45AC46BC76CE01D03DED792AE4E04841582B237CCEFDB0E41A46AE2245681C5153B650AA3F9952C028F07E32E1A3580E0A25612598E5BAB24119FA704E24580306EB40BA4D905CD403AD3D73E48B4A4E08387B229894B5AF1E4597330F62580745C741B671C343DA2CB82375EEB116540D26672E9F94BFB21C7FA12A196E54")) : StringDecoder.decode(StringDecoder.unpack("48BC300D78164D45AC46BC76CE01D03DED792AE4E04841582B237CCEFDB0E41A46AE2245681C5153B650AA3F9952C028F07E32E1A3580E0A25612598E5BAB24119FA704E24580306EB40BA4D905CD403B92A6ADFB545441E257D2FA3ADA1B81E7FBF36147F494D35FC4ABA2D8C5AC339B12672E5E95F4100397128A3A7BCBA2449A6201873"))), this.identifier);
            }
        } catch (JSONException e) {
        }
    }
}
