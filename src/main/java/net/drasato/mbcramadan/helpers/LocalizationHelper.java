package net.drasato.mbcramadan.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language and gives the locale used for numbers.
 */
public class LocalizationHelper {

    private LocalizationHelper() {
    }

    /**
     * Makes lang the default locale and the locale of the context's resources, which also sets
     * the layout direction (right to left for "ar").
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * English, so numbers and dates formatted with it use Latin digits whatever the app language:
     * they are sent to servers and parsed back.
     */
    public static Locale getNumbersLocale() {
        return Locale.ENGLISH;
    }
}
