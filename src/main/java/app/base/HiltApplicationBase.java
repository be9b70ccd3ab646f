/*
 * Base Application that owns Hilt's ApplicationComponentManager. The manager builds the
 * AppComponent from the supplier below on the first generatedComponent() call, with an
 * ApplicationContextModule bound to this application, and onCreate uses it to inject
 * MainApplication.
 */
package app.base;

import com.telmerix.activityscheduler.MainApplication;

public abstract class HiltApplicationBase extends android.app.Application implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager;
    
    public HiltApplicationBase() {
        this.componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
            public Object get() {
                final AppComponent.Builder builder = AppComponent.newBuilder();
                builder.applicationModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(HiltApplicationBase.this));
                return builder.build();
            }
        });
    }
    
    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public void onCreate() {
        ((ApplicationInjector)this.componentManager.generatedComponent()).inject((MainApplication)this);
        super.onCreate();
    }
}
