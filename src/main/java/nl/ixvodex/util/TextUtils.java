/*
 * Provides string helpers for joining parts with one separator character and for case-insensitive
 * containment.
 */
package nl.ixvodex.util;

public final class TextUtils
{
    private TextUtils()
    {
    }

    public static String join(String[] parts, char separator)
    {
        return String.join(String.valueOf(separator), parts);
    }

    public static boolean containsIgnoreCase(String text, String part)
    {
        return text.toLowerCase().contains(part.toLowerCase());
    }
}
