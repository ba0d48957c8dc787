/*
 * Gathers changes to a dependent's details, adding a middle name to what BaseConsumerUpdateImpl
 * holds. A static table maps each update property to the server field path it affects, shared by
 * every instance through getFieldMap. The middle initial is not stored on its own: reading it
 * derives it from the middle name, and setting it replaces the middle name.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Update details for dependent
 */
public class DependentUpdateImpl extends BaseConsumerUpdateImpl implements DependentUpdate {

    public DependentUpdateImpl() {
        super();
    }

    public DependentUpdateImpl(Consumer consumer, Set<String> protectedFields) {
        super(consumer, protectedFields);
        // A null consumer leaves middleName null; otherwise it starts from the consumer's current
        // middle name.
        if (consumer != null) {
            setMiddleName(consumer.getMiddleName());
        }
    }

    /**
     * Built once when the class loads and shared by all instances.
     */
    private static final Map<String, String> propertyMap;

    static {
        propertyMap = new HashMap<>();
        propertyMap.put("middleInitial", "details.middleInitial");
        propertyMap.put("middleName", "details.middleName");
        propertyMap.put("firstName", "details.firstName");
        propertyMap.put("lastName", "details.lastName");
        propertyMap.put("gender", "details.gender");
        // This replaces the value put on the line above, so "gender" ends up mapped to
        // genderIdentity and only biologicalSex points at details.gender; the map holds seven
        // keys.
        propertyMap.put("gender", "genderIdentity");
        propertyMap.put("biologicalSex", "details.gender");
        propertyMap.put("dob", "details.birthDate");
    }

    /**
     * Returns the shared static map, not a copy, so a change made through it reaches every
     * instance.
     */
    @Override
    public Map<String, String> getFieldMap() {
        return propertyMap;
    }

    @Expose
    @SerializedName("middleName")
    private String middleName;


    /**
     * Derived through firstChar from getMiddleName on each call, so it follows any later change to
     * the middle name.
     */
    @Override
    public String getMiddleInitial() {
        return firstChar(getMiddleName());
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Stores the value as the whole middle name: after setMiddleInitial("J"), getMiddleName
     * returns "J".
     */
    @Override
    public void setMiddleInitial(String value) {
        setMiddleName(value);
    }

    @Override
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public static final AbsParcelableEntity.Creator<DependentUpdateImpl> CREATOR = new AbsParcelableEntity.Creator<>(DependentUpdateImpl.class);

}
