package runtime

/**
 * A declaration container backed by a plain Java class, used when Kotlin reflection is not available.
 */
internal class ClassReference(
    override val jClass: Class<*>,
    moduleName: String
) : ClassBasedDeclarationContainer {

    /**
     * Equality and hashing use only jClass; moduleName is neither stored nor compared.
     */
    override fun equals(other: Any?) =
        other is ClassReference && jClass == other.jClass

    override fun hashCode() =
        jClass.hashCode()

    override fun toString() =
        "$jClass (Kotlin reflection is not available)"
}
