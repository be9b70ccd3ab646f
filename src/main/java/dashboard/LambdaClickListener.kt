package dashboard

import android.view.View

/**
 * Runs action on a click; kind tells the controls sharing one action apart.
 */
class LambdaClickListener(private val action: (View) -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = action(view)
}
