/*
 * Two constant one-element arrays of attribute resource ids, shared statically.
 */
package app.base;

public final class AttrIds
{
    public static final int[] themeAttrs = { 2130969625 };
    public static final int[] accentAttrs = { 2130968901 };
}
