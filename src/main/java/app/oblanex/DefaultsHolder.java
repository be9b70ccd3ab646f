/*
 * Exposes one shared MetadataConverter, built once when the class initializes.
 */
package app.oblanex;

import app.network.MetadataConverter;

public final class DefaultsHolder {

    public static final MetadataConverter instance = new MetadataConverter(2);

}
