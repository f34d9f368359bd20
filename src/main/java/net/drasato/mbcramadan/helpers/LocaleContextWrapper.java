/*
 * Builds a context whose resources resolve for one language. wrap copies the base configuration,
 * sets the new locale on the copy and returns a context made from it, so the base context's own
 * configuration is left unchanged.
 */
package net.drasato.mbcramadan.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps an activity's base context so its resources use the given language.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the process-wide default locale, so formatting that relies on the
        // default follows the chosen language too.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // From Android N the locale list is set as well, since resource lookup there reads the
        // whole list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
