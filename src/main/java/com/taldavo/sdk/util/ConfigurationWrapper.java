/*
 * Static helpers that derive a Context from a Configuration, one of them first setting a locale
 * and applying it as an override on an activity.
 */
package com.taldavo.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class ConfigurationWrapper {

    private ConfigurationWrapper() {
    }

    public static Context wrapConfiguration(Context context, Configuration config) {
        return context.createConfigurationContext(config);
    }

    public static Context wrapLocale(AppCompatActivity appcompatActivity, Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();

        configuration.setLocale(locale);

        // Android accepts an override configuration only before the activity's resources are first
        // read; a later call throws IllegalStateException.
        appcompatActivity.applyOverrideConfiguration(configuration);

        return wrapConfiguration(context, configuration);
    }


}
