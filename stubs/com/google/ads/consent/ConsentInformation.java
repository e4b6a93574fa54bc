// Stand-in for the consent SDK's ConsentInformation (com.google.ads.consent): it asks no server and
// decides whether the user is in the EEA from the device locale's country. A device locale with
// no country counts as unknown, which the check treats as EEA.
package com.google.ads.consent;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    /** EU member states plus Iceland, Liechtenstein and Norway (ISO 3166-1 alpha-2). */
    private static final Set<String> EEA_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * Reads the device (system) locale, not the app's: the app replaces its own locale with a
     * language-only one.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;
        String country = locale == null ? "" : locale.getCountry();
        // The real SDK answers from its consent info update; here de_DE gives true, en_US false
        // and a bare en, with an empty country, true.
        return country.isEmpty() || EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }
}
