/*
 * Implements Scheduler by handing each event to the executor as a SchedulingTask. The task carries
 * a reference to this scheduler, through which it reaches the backend registry and the
 * synchronizer. schedule returns as soon as the task is submitted, and the callback is reported
 * from the task.
 */
package app.transport2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.transport.TransportCallback;
import app.transport.backend.BackendRegistry;
import app.transport.model.Event;
import app.transport.model.TransportContext;
import app.transport.model.TransportRuntime;
import app.transport.runtime.WorkScheduler;
import app.transport.storage.EventStore;
import app.transport.sync.Synchronizer;

public class DefaultScheduler implements Scheduler {

  /**
   * Shared with SchedulingTask, which logs its warnings through this logger.
   */
  public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  public final Executor executor;
  public final BackendRegistry backendRegistry;
  public final EventStore eventStore;
  public final Synchronizer synchronizer;

  public final WorkScheduler workScheduler;

  public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler, EventStore eventStore, Synchronizer synchronizer) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.synchronizer = synchronizer;
  }

  @Override
  public void schedule(TransportContext context, Event eventToSend, TransportCallback callback) {
    // Lookup, decoration and queuing all happen on the executor's thread, not the caller's.
    executor.execute(
            new SchedulingTask(this, context, callback, eventToSend));
  }
}
