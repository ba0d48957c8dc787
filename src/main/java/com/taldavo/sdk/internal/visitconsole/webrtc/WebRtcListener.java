/*
 * Declares the operations of a WebRTC listener: logger wiring, connect and dispose, codec
 * preference, the local description, ICE candidates one at a time or as an array, and credentials.
 * It also holds two immutable value types for connection setup data and credentials.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import java.util.List;
import java.util.Set;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.logging.RemoteLogger;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface WebRtcListener {

    void setRemoteLogger(RemoteLogger remoteLogger);

    void connect();

    void dispose();

    /**
     * Takes a non-null set of codec names and returns a boolean result.
     */
    boolean setPreferredCodecs(@NonNull Set<String> preferredVideoCodecs);

    void setLocalDescription(SessionDescription description);

    void addIceCandidate(IceCandidate candidate);

    void addIceCandidates(IceCandidate[] candidates);

    void setCredentials(Credentials2 credentials);

    /**
     * Immutable bundle of a name, ICE servers, an enabled flag and pending candidates;
     * ConsumerTask kind 2 passes one to the player's connected-to-room handler. The fields are
     * package-private, so only code in this package reads them.
     */
    class ConnectionConfig {
        final String name;
        final List<PeerConnection.IceServer> iceServers;
        final boolean enabled;
        final List<IceCandidate> pendingCandidates;

        public ConnectionConfig(String name, List<PeerConnection.IceServer> iceServers, boolean enabled, List<IceCandidate> pendingCandidates) {
            this.name = name;
            this.iceServers = iceServers;
            this.enabled = enabled;
            this.pendingCandidates = pendingCandidates;
        }
    }

    /**
     * Immutable holder of a URL, username, password and realm, passed in through setCredentials.
     */
    class Credentials2 {
        public final String url;
        public final String username;
        public final String password;
        public final String realm;

        public Credentials2(String url, String username, String password, String realm) {
            this.url = url;
            this.username = username;
            this.password = password;
            this.realm = realm;
        }
    }
}
