/*
 * Runs on the scheduler's executor. It looks up the backend named by the transport context, lets
 * that backend decorate the event, and queues delivery through the scheduler's synchronizer.
 * Outcomes go to the callback: null means the event was queued, and an exception means a failure.
 */
package app.transport2;

import java.util.Objects;

import app.callbacks.CallbackDispatcher;
import app.transport.TransportCallback;
import app.transport.backend.TransportBackend;
import app.transport.model.Event;
import app.transport.model.TransportContext;

public final class SchedulingTask implements Runnable {

  public final DefaultScheduler scheduler;
  public final TransportContext transportContext;
  public final TransportCallback callback;
  public final Event event;


  @Override
  public final void run() {
    Objects.requireNonNull(scheduler);
    try {
      TransportBackend backend = scheduler.backendRegistry.get(transportContext.getBackendName());
      // An unregistered backend name is reported to the callback as an IllegalArgumentException
      // instead of being thrown.
      if (backend == null) {
        String error = String.format("Transport backend '%s' is not registered",
                transportContext.getBackendName());
        DefaultScheduler.logger.warning(error);
        callback.onResult(new IllegalArgumentException(error));
      } else {
        Event decoratedEvent = backend.decorate(event);
        scheduler.synchronizer.execute(new CallbackDispatcher(scheduler, transportContext, decoratedEvent));
        // Null here means the delivery was queued, not that it has completed.
        callback.onResult(null);
      }
    } catch (Exception ex) {
      DefaultScheduler.logger.warning("Error scheduling event " + ex.getMessage());
      callback.onResult(ex);
    }
  }


  public SchedulingTask(DefaultScheduler scheduler, TransportContext transportContext, TransportCallback callback, Event event) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.callback = callback;
    this.event = event;
  }
}
