package app.base;

import app.attendance.ActivityInjector;
import app.message.navigation.MessageCenterInjector;
import app.screen.ScreenActivityInjector;

/**
 * Joins the injector and entry point interfaces of one Hilt component.
 */
public abstract class HiltActivityBase implements
        dagger.hilt.android.components.ActivityComponent,
        ActivityInjector,
        MessageCenterInjector,
        ScreenActivityInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
