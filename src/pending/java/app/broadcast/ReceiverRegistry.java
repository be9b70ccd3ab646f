/*
 * Keeps a broadcast receiver registered against the application context only while the registered
 * flag is set or listeners exist, and passes events on to the listeners. updateRegistration must
 * be called after either condition changes, since nothing watches them.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.update.TaskLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ReceiverRegistry {

    public final TaskLogger callback;
    public final IntentFilter filter;
    public final Context context;
    public final Set listeners = new HashSet<>();
    public ReceiverProxy receiver = null;
    public volatile boolean registered = false;

    public ReceiverRegistry(TaskLogger callback,
                                 IntentFilter filter,
                                 Context context) {
        super();
        this.callback = callback;
        this.filter = filter;
        Context app = context.getApplicationContext();
        // Uses the given context only when it has no application context; holding the application
        // context avoids keeping a shorter-lived context alive.
        this.context = app != null ? app : context;
    }

    // Keeps the receiver registered only while it is flagged or has listeners.
    public final void updateRegistration() {
        // Creates the proxy only when none exists, and the second check releases it once both
        // conditions are false, so repeated calls change nothing.
        if ((registered || !listeners.isEmpty()) && (receiver == null)) {
            receiver = new ReceiverProxy(this);
            context.registerReceiver(receiver, filter);
        }
        if (!registered && listeners.isEmpty() && (receiver != null)) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public abstract void onReceive(Context context,
                                      Intent intent);

    public final synchronized void dispatchEvent(Object event) {
        // Loops over a copy so listeners can add or remove themselves during onEvent without a
        // ConcurrentModificationException; each element must be a ReceiverListener.
        Set copy = new HashSet(listeners);
        for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
            ReceiverListener listener = (ReceiverListener) iterator.next();
            listener.onEvent(event);
        }
    }
}
