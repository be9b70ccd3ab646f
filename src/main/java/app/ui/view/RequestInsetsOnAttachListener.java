package app.ui.view;

import android.view.View;

import androidx.core.view.ViewCompat;

public class RequestInsetsOnAttachListener implements View.OnAttachStateChangeListener {

    /**
     * Removes itself first so the request runs only once. Insets are dispatched only to a view
     * that is in a window.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        // Use removeOnAttachStateChangeListener() here so we only execute this code once
        view.removeOnAttachStateChangeListener(this);
        // Now actually request apply insets
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
