/*
 * Parcels entities as a single JSON string. writeToParcel serializes the whole object with Gson,
 * nested entities included, and Creator reads that string back into the concrete class it was
 * built for. A Creator must therefore be given the same class that wrote the parcel, and transient
 * fields, which Gson skips, do not survive the trip.
 */
package com.taldavo.sdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.sdk.entity.SDKEntity;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for all parcelable entities.
 */
public abstract class AbsParcelableEntity implements SDKEntity {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(new Gson().toJson(this));
    }

    public static final class Creator<T extends AbsParcelableEntity> implements Parcelable.Creator<Object> {
        private final Class<T> clazz;

        @Override public T createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "parcel");
            // The class given to the constructor decides the result type that Gson maps the JSON
            // into.
            return new Gson().fromJson(source.readString(), clazz);
        }

        @SuppressWarnings("unchecked")
        @Override public T[] newArray(int size) { return (T[]) new AbsParcelableEntity[size]; }

        public Creator(Class<T> clazz) {
            Intrinsics.checkNotNullParameter(clazz, "typeParameterClass");
            this.clazz = clazz;
        }
    }
}
