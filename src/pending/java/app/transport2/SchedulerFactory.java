/*
 * Builds one of two transport-runtime objects from four suppliers. What each supplier provides
 * depends on kind. For kind 0 they provide a Context, an EventStore, a SchedulerConfig and an
 * UptimeClock. For any other kind they provide an Executor, an EventStore, a WorkScheduler and a
 * Synchronizer, which is why that branch casts. Each get call queries the suppliers again and
 * builds a new object.
 */
package app.transport2;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.concurrent.Executor;

import app.factory.UptimeClock;
import app.transport.runtime.AlarmManagerScheduler;
import app.transport.runtime.JobInfoScheduler;
import app.transport.runtime.WorkInitializer;
import app.transport.runtime.WorkScheduler;
import app.transport.storage.EventStore;
import app.transport.sync.Synchronizer;

import providers.ObjectSupplier;

/** Supplies a scheduler for kind 0 and a work initializer for any other kind. */
public final class SchedulerFactory implements ObjectSupplier {

    public final int kind;
    public final ObjectSupplier<Context> arg1;
    public final ObjectSupplier<EventStore> arg2;
    public final ObjectSupplier<SchedulerConfig> arg3;
    public final ObjectSupplier<UptimeClock> arg4;

    /**
     * Kind is the last parameter, and it decides how the four untyped suppliers are read.
     */
    public SchedulerFactory(ObjectSupplier arg1, ObjectSupplier arg2, ObjectSupplier arg3, ObjectSupplier arg4, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                Context context = arg1.get();
                EventStore arg2 = this.arg2.get();
                SchedulerConfig arg3 = this.arg3.get();
                // The clock supplier is queried even when it goes unused, that is, on API 21 and
                // later.
                UptimeClock arg4 = this.arg4.get();
                // From API 21 onward the scheduler needs no clock. Below that, the
                // AlarmManagerScheduler also takes the clock.
                if (Build.VERSION.SDK_INT >= 21) {
                    return new JobInfoScheduler(context, arg2, arg3);
                }
                return new AlarmManagerScheduler(context, arg2, arg4, arg3);
            }
            default: {
                // These casts throw ClassCastException if suppliers wired for kind 0 are used with
                // another kind.
                Executor executor = (Executor) arg1.get();
                EventStore eventStore = arg2.get();
                WorkScheduler workScheduler = (WorkScheduler) arg3.get();
                Synchronizer synchronizer = (Synchronizer) arg4.get();
                return new WorkInitializer(executor, eventStore, workScheduler, synchronizer);
            }
        }
    }
}
