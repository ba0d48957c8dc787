/*
 * Reads a state from an r1_2 store built with the context and selector 21 and maps it to on or
 * off. It reports that result to the listener under s2$a.j, and when the result is off it also
 * records the value 1 with the runner under a decoded marker key. initialize runs this mapping
 * once, and isTriggered always returns false.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec.security.m1$a;
import com.aheaditec.talsec.security.s2$a;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;
import com.google.android.gms.internal.measurement.r1_2;

import callbacks.Callbacks;
import strings.StringDecoder;

public final class ThreatStateChecker implements SecurityCheck {
    public final h runner;
    public final r1_2 store;
    public final Callbacks listener;

    static {
        StringDecoder.decode(StringDecoder.fromHex("689F1B1F6A4F090FFC7AB2778540C733AF2A"));
    }

    public ThreatStateChecker(Context context, Callbacks listener, i runner) {
        this.listener = listener;
        this.runner = runner;
        this.store = new r1_2(context, 21);
    }

    public final void checkState() {
        boolean switchOn;
        // A null state would throw NullPointerException at the switch.
        m1$a state = this.store.g();

        // States a and b count as on, and c and d as off. For example, state c reports false and
        // writes the marker.
        switch (state) {
            case a:
            case b:
                switchOn = true;
                break;
            case c:
            case d:
                switchOn = false;
                break;
            default:
                // any other state is treated as off
                StringDecoder.decode(StringDecoder.fromHex("6BAD3D0E7F43100FC857B6629941C735B83C"));
                StringDecoder.decode(StringDecoder.fromHex("75A621057B49011EFD41F9649D5FC639E76F"));
                state.toString();
                switchOn = false;
                break;
        }

        setEnabled(switchOn);
    }

    @Override
    public final void initialize(Context context) {
        checkState();
    }

    @Override
    public final boolean isTriggered() {
        // Returns a constant false, so this check never reports itself as triggered through
        // SecurityCheck.
        return false;
    }

    public final void setEnabled(boolean enabled) {
        this.listener.reportState(s2$a.j, enabled);

        // Only the off case writes to the runner; an on state writes nothing and leaves any
        // earlier marker in place.
        if(!enabled) {
            final String marker = StringDecoder.decode(StringDecoder.fromHex("689F1B1F6A4F090FFC7AB2778540C733AF2A"));
            ((i) this.runner).b(marker, 1);
        }
    }

}
