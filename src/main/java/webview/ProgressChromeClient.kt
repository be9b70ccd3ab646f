/*
 * Relays WebView load progress to WebViewFragment: at 100 the bar is hidden, and any other value
 * goes to showProgress, where 0 means indeterminate.
 */
package webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {

    @SuppressLint("RestrictedApi")
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress == 100) {
            fragment.getBinding().progressBar.visibility = View.GONE
        } else {
            fragment.showProgress(newProgress)
        }
    }
}
