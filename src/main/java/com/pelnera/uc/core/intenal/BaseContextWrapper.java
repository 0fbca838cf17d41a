package com.pelnera.uc.core.intenal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the user center's language.
 */
public class BaseContextWrapper extends ContextWrapper {

    private BaseContextWrapper(Context base) {
        super(base);
    }

    /**
     * A null locale (no language set yet) leaves the context unchanged.
     */
    public static Context changeLanguage(Context context, Locale locale) {
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new BaseContextWrapper(context.createConfigurationContext(configuration));
    }
}
