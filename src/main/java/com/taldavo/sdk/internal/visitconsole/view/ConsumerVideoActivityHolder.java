/*
 * Holds one ConsumerVideoActivity reference, fixed at construction in a final field.
 */
package com.taldavo.sdk.internal.visitconsole.view;

public final class ConsumerVideoActivityHolder {
    public final ConsumerVideoActivity activity;


    public ConsumerVideoActivityHolder(ConsumerVideoActivity consumerVideoActivity) {
        this.activity = consumerVideoActivity;
    }
}
