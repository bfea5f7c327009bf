/*
 * Stores and reads the chosen language code through LocalConfig under a single key, with "en" as
 * the default.
 */
package com.cymevio.util;

import android.content.Context;

public class LanguageUtils {

    private static final String DEVICE_LANGUAGE = "device_language";


    public static String getLanguage(Context context) {
        String language = LocalConfig.getStringValue(context, DEVICE_LANGUAGE);

        // Also reached when context is null, because LocalConfig then returns null.
        if (language == null)
            language = "en";

        return language;
    }

    public static void putLanguage(Context context, String language) {

         LocalConfig.putStringValue(context, DEVICE_LANGUAGE,language);


}
}
