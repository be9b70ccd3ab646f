package androidx.navigation

class s_2 {
    var c = false

    var b = -1

    // Receives the animation values set through [a]
    val a = r_2.a_2()

    /**
     * Builds a b_2 with animBuilder, then copies its four values into a.
     */
    fun a(animBuilder: b_2.() -> Unit) {
        b_2().apply(animBuilder).also { builder ->
            a.apply {
                d = builder.a
                e = builder.b
                f = builder.c
                g = builder.d
            }
        }
    }
}
