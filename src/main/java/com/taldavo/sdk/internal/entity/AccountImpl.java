/*
 * Account entity filled by Gson, with equality taken from AbsIdEntity's persistent id and
 * parceling through the shared JSON Creator. First and last names default to empty strings, and
 * the other name fields default to null.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Account;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Implementation class for SDK {@link com.taldavo.sdk.entity.Account}s.
 */
public class AccountImpl extends AbsIdEntity implements Account {

    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<AccountImpl> CREATOR = new AbsParcelableEntity.Creator<AccountImpl>(AccountImpl.class);
    
    @SerializedName("firstName") @Expose private String firstName = "";

    @SerializedName("lastName") @Expose private String lastName = "";

    @SerializedName("middleName") @Expose private String middleName;

    @SerializedName("middleInitial") @Expose private String middleInitial;

    @SerializedName("fullName") @Expose private String fullName;

    @Override public String getFirstName() { return firstName; }

    /**
     * A null fullName is built from the first and last names joined by one space. For example,
     * "Ann" and "Lee" give "Ann Lee", while the two empty defaults give a single space.
     */
    @Override public String getFullName() { return fullName == null ? getFirstName() + " " + getLastName() : fullName; }

    @Override public String getLastName() { return lastName;}

    @Override public String getMiddleInitial() { return middleInitial; }

    @Override public String getMiddleName() { return middleName; }

    /**
     * The constructor taking a marker only delegates to the private one and ignores its argument,
     * which the static field passes as null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
