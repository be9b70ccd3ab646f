/*
 * Applies a connectivity change posted as a Runnable: it must run on the main thread, stores the
 * new connected flag in the holder's state and notifies the listener only on a change. For
 * example, connected true and enabled false calls onChanged(false); enabled true while already
 * true calls nothing.
 */
package app.network;

import java.util.Objects;

import app.util.ThreadUtils;

public class NetworkStateRunnable implements Runnable {
    public final NetworkMonitor.ConnectivityState.CallbackHolder callback;
    public final boolean enabled;

    public NetworkStateRunnable(NetworkMonitor.ConnectivityState.CallbackHolder callback, boolean enabled) {
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        NetworkMonitor.ConnectivityState.CallbackHolder callbackHolder = this.callback;
        boolean boolValue = this.enabled;
        Objects.requireNonNull(callbackHolder);
        ThreadUtils.ensureMainThread();
        NetworkMonitor.ConnectivityState connectivityState = callbackHolder.state;
        boolean isConnected = connectivityState.connected;
        connectivityState.connected = boolValue;
        // Only notify the listener when the connectivity state actually changed
        if (isConnected != boolValue) {
            connectivityState.listener.onChanged(boolValue);
        }
    }
}
