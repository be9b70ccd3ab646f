/*
 * Random whose delegate() returns the calling thread's ThreadLocalRandom each time it is called.
 */
package random

import app.random.DelegatingRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : DelegatingRandom() {
    override fun delegate(): Random = ThreadLocalRandom.current()
}
