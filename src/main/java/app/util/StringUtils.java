package app.util;

import android.text.Html;

import text.util.MiscUtilsKt;

public final class StringUtils {

    private StringUtils() {
    }

    // Plain string concatenation: a null value gives "null", as with +
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String addPrefix(String prefix, Object value) {
        return concat(prefix, value);
    }

    public static String prefixed(String prefix, Object value) {
        return concat(prefix, value);
    }

    // Text as the server sends it, with HTML entities, back to plain text
    public static String fromEncoded(String text) {
        return Html.fromHtml(text).toString();
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        return MiscUtilsKt.normalizePhoneNumber(phoneNumber);
    }
}
