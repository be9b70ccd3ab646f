/*
 * Abstract activity base with a late-assigned ad loader and zero default id.
 */
package app.base2

import androidx.appcompat.app.AppCompatActivity
import app.ads.UnifiedAdLoader

abstract class BaseActivity : AppCompatActivity() {

    lateinit var presenter: UnifiedAdLoader

    companion object {
        const val DEFAULT_ID = 0
    }

}
