// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

/** A stream a received track belongs to: the SDK reads nothing of it. */
public class MediaStream {
}
