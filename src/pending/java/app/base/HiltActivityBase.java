package app.base;

import app.attendance.ActivityInjector;
import app.message.navigation.MessageCenterInjector;
import app.screen.ScreenActivityInjector;

/**
 * Joins the injector and entry point interfaces of one Hilt component.
 */
public abstract class HiltActivityBase implements
        ActivityInjector,
        MessageCenterInjector,
        ScreenActivityInjector,
        sa.a_2.a_3,
        dagger.hilt.android.internal.managers.f_2.a_2,
        ua.a_2 {
}
