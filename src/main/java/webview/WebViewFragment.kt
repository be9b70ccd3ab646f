/*
 * Shows the page named by the "url_param" argument in a WebView with a progress bar, after
 * retitling the activity's action bar and clearing the host's include_view container.
 * ProgressChromeClient reports loading progress back through showProgress and getBinding.
 * PageClient loads each link the page navigates to inside the same view. binding is assigned in
 * onCreateView, so those callbacks and getBinding only work once the view exists.
 */
package webview

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.databinding.WebProgressBinding
import com.telmerix.activityscheduler.R

class WebViewFragment : Fragment() {
    private lateinit var binding: WebProgressBinding
    private var url: String? = null

    companion object {
        /**
         * Progress 0 doubles as the signal for an indeterminate bar, both at startup and whenever
         * the page reports 0.
         */
        private const val defaultProgress = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no url_param key, url stays null and loadUrl later receives an
        // empty string.
        arguments?.let {
            url = it.getString("url_param")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebProgressBinding.inflate(inflater, container, false)
        activity?.actionBar?.setTitle(R.string.activate_donations)
        activity?.actionBar?.subtitle = null
        activity?.actionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.actionBar?.setHomeButtonEnabled(true)

        // Clears the host activity's include_view container, if its layout has one, before this
        // fragment's view appears.
        val databaseView: LinearLayout? = activity?.findViewById(R.id.include_view)

        databaseView?.removeAllViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        showProgress(defaultProgress) //indeterminate progress bar

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setInitialScale(1)
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Both clients are attached before loadUrl, so the first load already reports its
        // progress.
        binding.webView.webChromeClient = ProgressChromeClient(this)
        binding.webView.webViewClient = PageClient()
        binding.webView.loadUrl(url ?: "")

        super.onViewCreated(view, savedInstanceState)
    }

    fun getBinding(): WebProgressBinding {
        return binding
    }

    fun showProgress(progress: Int) {

        // Example: showProgress(0) gives a spinning indeterminate bar, while showProgress(40)
        // fixes it at 40. The bar is hidden only by ProgressChromeClient at 100.
        if (progress == defaultProgress) {
            binding.progressBar.isIndeterminate = true
            if (binding.progressBar.visibility != View.VISIBLE)
                binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.isIndeterminate = false
            binding.progressBar.progress = progress
            if (binding.progressBar.visibility != View.VISIBLE)
                binding.progressBar.visibility = View.VISIBLE
        }
    }

    class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
        }

        /**
         * Returning true stops the WebView's default handling, and the url is loaded into this
         * same view instead; a null url does nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null)
                view.loadUrl(url)
            return true
        }
    }
}
