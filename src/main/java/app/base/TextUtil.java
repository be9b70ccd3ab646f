/*
 * Appends text plus one suffix char, returning the builder's full contents.
 */
package app.base;

public final class TextUtil {

    public static String appendWithSuffix(StringBuilder builder, String text, char suffix) {

        builder.append(text).append(suffix);

        return builder.toString();
    }

}
