package app.base2;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.attendance3.SeasonLoadTask;
import app.prefs.SetupSettings;
import school.clearance.FinalClearanceTask;

/**
 * Base of the legacy signed-in screens (the admin dashboard and the screens it opens).
 * refreshState() reloads the school state those screens read from prefSetup: the current
 * message-center season and whether final clearance is shown.
 */
public abstract class DashboardBaseActivity extends AppCompatActivity {
    /** The dashboard shown last. */
    public static Activity activityInstance;
    /** True while an admin item is shown, false for a public one. */
    public boolean isAdminView;

    public void refreshState() {
        SetupSettings setupSettings = new SetupSettings(this);
        if (setupSettings.getGenieId().isEmpty()) {
            return;
        }
        new SeasonLoadTask(setupSettings.getGenieId(), new SetupCallback(this, setupSettings)).execute();
        new FinalClearanceTask(new ClearanceScreenOwner(this, setupSettings)).execute(setupSettings.getGenieId(), setupSettings.getSchoolId());
    }

    /** Called once the subclass has set up its drawer; the legacy screens need nothing more. */
    public void setupNavigation() {
    }

    /** Where SeasonLoadTask stores the current season. */
    public static class SetupCallback implements SeasonLoadTask.SeasonCallback {
        public final Activity activity;
        public final SetupSettings settings;

        public SetupCallback(Activity activity, SetupSettings settings) {
            this.activity = activity;
            this.settings = settings;
        }
    }

    /** Where FinalClearanceTask stores the final-clearance flag. */
    public static class ClearanceScreenOwner implements FinalClearanceTask.ClearanceCallback {
        public final Activity activity;
        public final SetupSettings setupSettings;

        public ClearanceScreenOwner(Activity activity, SetupSettings setupSettings) {
            this.activity = activity;
            this.setupSettings = setupSettings;
        }
    }
}
