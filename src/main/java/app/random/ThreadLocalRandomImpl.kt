package app.random

/** A [DelegatingRandom] whose delegate is taken from [implStorage]. */
class ThreadLocalRandomImpl : DelegatingRandom() {
    private val implStorage = ImplStorage()

    /**
     * The delegate is fetched from implStorage on each call and never held here.
     */
    override fun delegate(): java.util.Random = implStorage.get()
}
