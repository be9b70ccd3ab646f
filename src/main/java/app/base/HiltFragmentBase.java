package app.base;

/**
 * Joins the entry point interfaces of one Hilt component.
 */
public abstract class HiltFragmentBase implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
