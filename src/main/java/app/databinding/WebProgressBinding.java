/*
 * Holds a WebView and the ContentLoadingProgressBar shown with it; inflate builds the binding from
 * the fragment_webview layout, and the constructor just stores both views after the base setup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class WebProgressBinding extends ViewDataBinding {

    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    public final android.webkit.WebView webView;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The progress bar comes first and the web view second; both are kept as public final fields.
     */
    public WebProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.ContentLoadingProgressBar progressBar, android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public static WebProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.fragment_webview, root, attachToRoot, null);
    }
}
