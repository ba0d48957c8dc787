// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

/** A stats report: the SDK passes it on and reads nothing of it. */
public class RTCStatsReport {
}
