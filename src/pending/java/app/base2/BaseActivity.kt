package app.base2

import e.i_2
import app.ads.UnifiedAdLoader

abstract class BaseActivity : i_2() {

    /**
     * lateinit: reading before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: UnifiedAdLoader

    companion object {
        const val DEFAULT_ID = 0
    }

}
