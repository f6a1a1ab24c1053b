/*
 * Chooses the app locale from the configured LANGS list, makes it the JVM default and returns a
 * context whose resources use it.
 */
package app.base;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;


import de.talnolor.app.MainConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;


/**
 * Applies the configured app language to a context.
 */
public final class LocaleContextFactory {
    /**
     * Matches the device locales against the colon-separated LANGS entries. If the context already
     * uses the chosen locale, the same context is returned. Otherwise its resources are updated in
     * place, and a LocaleContextWrapper carrying the new configuration is returned, so resources
     * read through it also use the locale.
     */
    public static final Context applyLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MainConfig mainConfig = MainConfig.instance;
        List<String> asList = Arrays.asList(mainConfig.getStringArrayOption("LANGS", ""));
        String[] strArr = asList.toArray(new String[asList.size()]);
        // The device's languages, as its settings order them: the default locale, which this
        // method sets, would otherwise come first and outrank the configured order next time.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).getFirstMatch(strArr);
        // When LANGS does not list "en" but English was picked, the match is redone against every
        // available locale instead of the device list.
        if (!asList.contains("en") && locale != null && locale.getLanguage().equals("en")) {
            locale = LocaleListCompat.create(Locale.getAvailableLocales())
                    .getFirstMatch(strArr);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        int i = Build.VERSION.SDK_INT;
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // From API 24 the first entry of the locale list is compared; older versions read the
        // single locale field.
        Locale locale2 = i >= 24 ? resources.getConfiguration().getLocales().get(0) : resources.getConfiguration().locale;
        if (Intrinsics.areEqual(locale2, locale)) {
            return context;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return new LocaleContextWrapper(context, configuration, context);
    }
}
