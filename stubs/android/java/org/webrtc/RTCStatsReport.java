// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; no media.
package org.webrtc;

import java.util.Collections;
import java.util.Map;

public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, Object> stats;

    public RTCStatsReport(long timestampUs, Map<String, Object> stats) {
        this.timestampUs = timestampUs;
        this.stats = Collections.unmodifiableMap(stats);
    }

    public double getTimestampUs() {
        return timestampUs;
    }

    public Map<String, Object> getStatsMap() {
        return stats;
    }
}
