/*
 * Lazily creates and caches one manager instance per manager class, built by reflection from a
 * constructor that takes the SDK object. Access is synchronized, so concurrent callers get the
 * same instance. Lookups require the SDK to report that it is initialized.
 */
package com.taldavo.sdk.internal.util;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.consumer.BaseSdkManager;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    public ServiceRegistry(final AWSDK sdk) {
        this.sdk = sdk;
    }

    public synchronized <T extends BaseSdkManager> T getService(Class<? extends BaseSdkManager> serviceClass) {
        // services can only be obtained once the SDK is initialized
        ValidationUtils.validateAll(
            new ValidationUtils.NamedBooleanCheck("sdk initialization", sdk.isInitialized()));

        if (instances.containsKey(serviceClass)) {
            // T is chosen by the caller and not checked here; a mismatched type fails with
            // ClassCastException at the call site.
            return (T) instances.get(serviceClass);
        } else {
            try {
                // The class must declare a constructor taking exactly one AWSDK that this package
                // can invoke.
                Constructor<? extends BaseSdkManager> constructor =
                    serviceClass.getDeclaredConstructor(AWSDK.class);
                BaseSdkManager service = constructor.newInstance(sdk);
                instances.put(serviceClass, service);
                return (T) service;
            } catch (Exception e) {
                // Any reflection failure is rethrown unchecked; nothing is cached, so the next
                // call tries again.
                throw new RuntimeException(e);
            }
        }
    }

    private AWSDK sdk = null;
    /**
     * Keyed by the requested class itself, so a subclass and its parent get separate instances.
     */
    private final Map<Class, BaseSdkManager> instances = new ConcurrentHashMap<>();
}
