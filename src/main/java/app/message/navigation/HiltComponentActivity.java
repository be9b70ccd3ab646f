/*
 * Base activity that lazily creates its Hilt activity component and routes view model creation
 * through Hilt's activity factory on top of the default one. The constructor registers an
 * ActivityContextListener, so injection runs when the context becomes available, without
 * subclasses calling anything.
 */
package app.message.navigation;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltComponentActivity extends androidx.appcompat.app.AppCompatActivity
        implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    // Guards against injecting this activity more than once
    public boolean injected = false;

    public HiltComponentActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on componentLock, with the volatile field, so that concurrent
        // first calls create only one ActivityComponentManager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
