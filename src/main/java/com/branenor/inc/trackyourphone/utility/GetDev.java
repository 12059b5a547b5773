/*
 * Builds a readable name for this phone from the build manufacturer and model. The model is used
 * alone when it already begins with the manufacturer, matched case-sensitively; otherwise the
 * capitalized manufacturer is prefixed.
 */
package com.branenor.inc.trackyourphone.utility;

import android.os.Build;
import android.text.TextUtils;

public class GetDev {
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model); // Use model if it already includes manufacturer
        } else {
            return capitalize(manufacturer) + " " + model; // Otherwise, combine manufacturer and model
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace character and leaves the
     * rest unchanged. A leading non-letter does not use up the capital, so "4g phone" becomes "4G
     * Phone". Null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        StringBuilder phrase = new StringBuilder();
        boolean nextCapitalized = true; // The first letter

        for (char c : s.toCharArray()) {
            if (nextCapitalized && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                nextCapitalized = false;
            } else {
                if (Character.isWhitespace(c)) {
                    nextCapitalized = true; // Capitalize the next character after a space
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }
}
