package app.base;

import com.telmerix.activityscheduler.MainApplication;

/**
 * Lets a component inject members into the MainApplication instance.
 */
public interface ApplicationInjector {
    public void inject(MainApplication mainApplication);
}
