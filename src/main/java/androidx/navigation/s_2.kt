package androidx.navigation

class s_2 {
    var c = false

    var b = -1

    // Receives the animation values set through [anim]
    val navOptionsBuilder = NavOptions.Builder()

    /**
     * Builds an AnimBuilder with animBuilder, then copies its four values into navOptionsBuilder.
     */
    fun anim(animBuilder: AnimBuilder.() -> Unit) {
        AnimBuilder().apply(animBuilder).also { builder ->
            navOptionsBuilder.apply {
                setEnterAnim(builder.enter)
                setExitAnim(builder.exit)
                setPopEnterAnim(builder.popEnter)
                setPopExitAnim(builder.popExit)
            }
        }
    }
}
