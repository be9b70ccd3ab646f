/*
 * Callback pair signalling that a long operation started or was canceled.
 */
package app.dialog;

public interface ProgressCallback {
    void onStarted();
    void onCanceled();
}
