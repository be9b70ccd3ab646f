package app.base;

/**
 * Joins the interfaces of one Hilt component.
 */
public abstract class HiltServiceBase implements
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
    public abstract void injectFirebaseService(com.telmerix.activityscheduler.service.ASFirebaseMessagingService firebaseService);
}
