package com.taldavo.sdk;

/**
 * Ids of the data binding variables (as DataBinderMapperImpl lists them); 0 is a change of the whole object.
 */
public class BR {
    public static final int _all = 0;

    public static final int chatItem = 1;

    public static final int connectingData = 2;

    public static final int viewModel = 3;
}
