/*
 * Abstract parcelable base that carries a parent's saved state, with EMPTY_STATE as the marker for
 * no parent state. The Parcelable constructor rejects null and stores EMPTY_STATE as null.
 * writeToParcel then writes that null, and the Parcel constructor reads it back as EMPTY_STATE.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.p2_2;

public abstract class SavedState implements Parcelable {
    public static final PeerConfig EMPTY_STATE = new PeerConfig();
    public static final Parcelable.Creator<SavedState> CREATOR = new p2_2(8);
    public final Parcelable superState;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        // A null read becomes EMPTY_STATE, so superState is never null after unparcelling.
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    /**
     * Leaves superState null, which writeToParcel writes as a null parcelable.
     */
    public SavedState() {
        this.superState = null;
    }

    /**
     * Callers pass EMPTY_STATE when there is no parent state; null throws
     * IllegalArgumentException.
     */
    public SavedState(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }
}
