package com.taldavo.sdk;

/**
 * The names the older binding classes use for the data binding variable ids (see BR).
 */
public class BindingVariables {
    public static final int all = BR._all;

    public static final int chatItem = BR.chatItem;

    public static final int model = 4;
}
