package com.taldavo.sdk.internal.entity.consumer.tracker;

/**
 * Base of the tracker components (component templates and data points): they carry the uuid and
 * title of {@link AbsTrackerImpl}.
 * @hide
 * @suppress
 */
public abstract class AbsTrackerComponentImpl extends AbsTrackerImpl {
}
