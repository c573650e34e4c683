package com.netease.mpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** The language the SDK's screens show; by default the device's. */
public class LocaleConfig {
    private Locale locale;

    private LocaleConfig(Locale locale) {
        this.locale = locale;
    }

    public static LocaleConfig create() {
        return new LocaleConfig(null);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /** Gives the activity's resources the SDK's language, when one is set. */
    @SuppressWarnings("deprecation")
    public void applyTo(Activity activity) {
        if (locale != null && activity != null) {
            Resources resources = activity.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** The key of settings kept per language: the language tag, or "default". */
    public String getSettingsKey() {
        return locale == null ? "default" : locale.toString();
    }

    public void notifyActivity(Activity activity) {
        applyTo(activity);
    }
}
