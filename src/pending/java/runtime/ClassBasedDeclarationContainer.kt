package runtime

import app.flow.c_2

/**
 * A representation of a non-trivial Java declaration container in Kotlin.
 */
internal interface ClassBasedDeclarationContainer : c_2 {
    /**
     * Returns the Java [Class] this container represents.
     */
    val jClass: Class<*>
}
