/*
 * Describes a transfer to another provider, holding the target provider and whether it is a quick
 * transfer; the class has no Gson annotations. Its hashable identity rests only on the wall-clock
 * milliseconds captured at construction.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitTransfer;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;

import java.util.Date;

public final class VisitTransferImpl extends AbsHashableEntity implements VisitTransfer {

    public static final Companion Companion = new Companion();
    public static final AbsParcelableEntity.Creator<VisitTransferImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitTransferImpl.class);
    private boolean quick;
    private ProviderImpl provider = new ProviderImpl();
    private final long creationTime = new Date().getTime();

    @Override
    public ProviderImpl getProvider() {
        return provider;
    }

    public void setProvider(ProviderImpl provider) {
        this.provider = provider;
    }

    public void setQuick(boolean quick) {
        this.quick = quick;
    }

    /**
     * Returns only the creation time, so the provider and the quick flag never affect the hashable
     * values. Two transfers built in the same millisecond give equal arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{creationTime};
    }

    @Override
    public boolean isQuick() {
        return this.quick;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
