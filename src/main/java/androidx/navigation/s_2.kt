package androidx.navigation

class s_2 {
    var c = false

    var b = -1

    // Receives the animation values set through [a]
    val a = NavOptions.Builder()

    /**
     * Builds an AnimBuilder with animBuilder, then copies its four values into a.
     */
    fun a(animBuilder: AnimBuilder.() -> Unit) {
        AnimBuilder().apply(animBuilder).also { builder ->
            a.apply {
                setEnterAnim(builder.enter)
                setExitAnim(builder.exit)
                setPopEnterAnim(builder.popEnter)
                setPopExitAnim(builder.popExit)
            }
        }
    }
}
