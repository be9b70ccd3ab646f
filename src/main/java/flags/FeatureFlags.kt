package flags

/**
 * Checks on the build flavor name (e.g. "non_standaloneLiveWith_ads"): its leading part says
 * whether the app is the standalone ("s_") or the shared ("non_standalone") build, and the
 * "with_ads" part whether ads are shown.
 */
object FeatureFlags {

    // The flavor starts with prefix.
    @JvmStatic
    fun isEnabled(flavor: String, prefix: String): Boolean = flavor.startsWith(prefix)

    // The same, as the Java callers write it (mask names the arguments left at their default).
    @JvmStatic
    fun isEnabled(flavor: String, prefix: String, ignoreCase: Boolean, mask: Int): Boolean =
        flavor.startsWith(prefix, ignoreCase)

    // The flavor holds part anywhere, e.g. "with_ads".
    @JvmStatic
    fun isEnabled(flavor: String, part: String, ignoreCase: Boolean): Boolean = flavor.contains(part, ignoreCase)

    @JvmStatic
    fun flag(flavor: String, part: String, ignoreCase: Boolean): Boolean = isEnabled(flavor, part, ignoreCase)

    @JvmStatic
    fun matches(flavor: String, part: String, ignoreCase: Boolean): Boolean = isEnabled(flavor, part, ignoreCase)
}
