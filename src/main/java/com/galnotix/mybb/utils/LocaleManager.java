/*
 * Chooses the app language from the saved setting or the system locale, makes it the JVM default
 * locale and reports it to Crashlytics. wrapContext then gives contexts that locale; until
 * loadLanguage or setLanguage runs, locale is null and contexts pass through unchanged.
 * setLanguage also persists the choice in the settings.
 */
package com.galnotix.mybb.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;

import java.util.Locale;

public class LocaleManager {

    public volatile static LocaleManager instance;

    public enum Language {
        /**
         * Codes are lowercase, while constant names are the uppercase forms used for lookups.
         */
        RU("ru"), EN("en"), PL("pl"), DE("de"), FR("fr"), PT("pt"), ES("es");
        public String code;

        Language(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }

        /**
         * Matches the constant name, so "RU" is supported but "ru" is not; callers uppercase
         * first.
         */
        public static boolean isSupported(String lang) {
            for (Language l : Language.values()) {
                if(l.name().equals(lang)) return true;
            }
            return false;
        }
    }

    public enum HeaderScreen {
        SETTINGS, SPLASH, ACHIEVEMENTS, INFO
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    public Language language = Language.EN;

    public Locale locale;

    public Language getLanguage() {
        return language;
    }

    public void loadLanguage() {
        String lang = DataManager.getInstance().getSettings().getLocale();
        if(lang != null) {
            // The saved value is the lowercase code written by setLanguage, uppercased back to a
            // constant name; an unknown value makes valueOf throw IllegalArgumentException.
            language = Language.valueOf(lang.toUpperCase());
        } else {
            String sysLang = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sysLang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage().toUpperCase();
            } else {
                sysLang = Resources.getSystem().getConfiguration().locale.getLanguage().toUpperCase();
            }
            if(Language.isSupported(sysLang)) {
                language = Language.valueOf(sysLang);
            } else if (sysLang.equals("UK") || sysLang.equals("BE")){
                language = Language.RU;
            } else {
                language = Language.EN;
            }
        }
        applyLocale();
        reportLanguage();
    }

    public final void reportLanguage() {
        Crashlytics.setString("Language", language.toString());
    }

    public final void applyLocale() {
        locale = new Locale(language.toString());
        Locale.setDefault(locale);
    }

    public Context wrapContext(Context ctx) {
        if(locale == null) return ctx;
        Resources res = ctx.getResources();
        Configuration configuration = res.getConfiguration();

        // API 17 and above get a new configuration context; older releases update the Resources in
        // place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            ctx = ctx.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return ctx;
    }

    public void setLanguage(Language language) {
        this.language = language;
        // Stored as the lowercase code, which loadLanguage uppercases when reading it back.
        DataManager.getInstance().getSettings().setLocale(language.toString());
        applyLocale();
        reportLanguage();
    }

    public int getHeaderResourceId(HeaderScreen screen) {
        Resources resources = Game.getInstance().getResources();
        // Example: SETTINGS with PL looks up drawable "settings_header_pl"; getIdentifier returns
        // 0 when no such drawable exists.
        return resources.getIdentifier(screen.toString().toLowerCase() + "_header_" + language.toString(), "drawable", AppInfo.packageName);
    }
}
