package app.transport2;

import app.transport.TransportCallback;
import app.transport.model.Event;
import app.transport.model.TransportContext;

/**
 * The outcome arrives only through the callback: null on success, otherwise the Throwable. The
 * schedule method itself returns nothing.
 */
public interface Scheduler {

  /**
   * Schedules an event, that should be transported, for transport backend for a destination
   * associated with the transport context.
   *
   * <p>Callback passed to this method will be called when scheduling is completed. If an error
   * occurs, described in <code>Throwable</code> will be delivered to callback instead of null.
   *
   * @param context transport context specifying destination for the event.
   * @param eventToSend the event to be sent.
   * @param callback the callback, called when scheduling is complete.
   */
  void schedule(TransportContext context, Event eventToSend, TransportCallback callback);
}
