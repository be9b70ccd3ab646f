/*
 * Runnable that empties all tables of the DHSDatabase singleton. It uses the application context
 * taken from the LoginActivity it was given.
 */
package app.base;

import android.app.Activity;

import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase;

/**
 * Every type, including values not listed, makes the same clearAllTables() call on the database. The caller
 * chooses which thread runs it.
 */
public final class ClearDatabaseTask implements Runnable
{
    public final int type;
    public final LoginActivity activity;
    
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final Activity activity = this.activity;
                // The activity is read only when run() executes, so it must still be able to
                // return its application context at that point, not just when the task was built.
                DHSDatabase.Companion.getInstance(activity.getApplicationContext()).clearAllTables();
                break;
            }
            case 1: {
                final Activity activity = this.activity;
                DHSDatabase.Companion.getInstance(activity.getApplicationContext()).clearAllTables();
                break;
            }
            default: {
                final Activity activity = this.activity;
                DHSDatabase.Companion.getInstance(activity.getApplicationContext()).clearAllTables();
                break;
            }
        }
    }
    
    /**
     * Stores both arguments unchanged; nothing is checked here, so a null activity fails only
     * later, in run().
     */
    public ClearDatabaseTask(final LoginActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
}
