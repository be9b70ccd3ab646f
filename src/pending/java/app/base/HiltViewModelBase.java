package app.base;

/**
 * Joins the injector and entry point interfaces of one Hilt component.
 */
public abstract class HiltViewModelBase implements
        ApplicationInjector,
        qa.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2,
        ua.a_2 {
}
