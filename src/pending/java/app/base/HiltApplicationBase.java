package app.base;

import com.telmerix.activityscheduler.MainApplication;

public abstract class HiltApplicationBase extends i1.a_2 implements ua.b_2
{
    public final dagger.hilt.android.internal.managers.d_2 componentManager;
    
    public HiltApplicationBase() {
        // Each time this runs it builds the app component, with an application module created from
        // this application instance.
        this.componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
            public Object a() {
                final DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
                builder.applicationModule(new ta.a_2(HiltApplicationBase.this));
                return builder.build();
            }
        });
    }
    
    @Override
    public final Object c() {
        return this.componentManager.c();
    }
    
    /**
     * Injection runs before super.onCreate. The cast requires the concrete class to be
     * MainApplication.
     */
    @Override
    public void onCreate() {
        ((ApplicationInjector)this.componentManager.c()).inject((MainApplication)this);
        super.onCreate();
    }
}
