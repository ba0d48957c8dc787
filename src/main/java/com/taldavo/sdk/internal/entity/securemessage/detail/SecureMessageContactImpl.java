/*
 * Holds a contact that a secure message can be addressed to, filled by Gson from the exposed name
 * parts, the display name and the acceptsSecureMessage flag. contactId is not exposed and is set
 * only through setContactId. It is separate from the id inherited from AbsIdEntity, which
 * AddressableMessageDraftImpl reads through getId to derive the encrypted sender id.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail;

import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecureMessageContactImpl extends AbsIdEntity implements SecureMessageContact {

    public static final AbsParcelableEntity.Creator<SecureMessageContactImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(SecureMessageContactImpl.class);
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("middleInitial")
    private String middleInitial;
    /**
     * Starts as an empty string when the object is constructed, so getName returns "" rather than
     * null until something assigns it.
     */
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("acceptsSecureMessage")
    private boolean acceptsSecureMessage;

    private Id contactId;

    public Id getContactId() {
        return contactId;
    }

    public void setContactId(Id contactId) {
        this.contactId = contactId;
    }

    @Override
    public boolean acceptsSecureMessage() {
        // Both accessor names return the same field.
        return getAcceptsSecureMessage();
    }

    @Override
    public boolean getAcceptsSecureMessage() {
        return acceptsSecureMessage;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getMiddleInitial() {
        return middleInitial;
    }

    @Override
    public String getName() {
        return name;
    }
}
